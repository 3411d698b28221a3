// Stand-in for the androidx data-binding runtime, which no registry here serves: the class the
// data-binding compiler would generate for the app, through which DataBindingUtil finds the
// app's mappers. They are added by class name and loaded on the first lookup; each one's
// collectDependencies (e.g. the baseAdapters mapper) is added with it.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.dallatia.camviewplus.tv.DataBinderMapperImpl");
        addMapper("com.dallatia.camviewplus.uisdk.DataBinderMapperImpl");
    }
}
