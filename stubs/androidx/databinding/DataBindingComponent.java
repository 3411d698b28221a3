// Stand-in for the androidx data-binding runtime, which no registry here serves: the interface
// that the data-binding compiler would generate to supply instance binding adapters. This app
// declares none, so it has no methods.
package androidx.databinding;

public interface DataBindingComponent {
}
