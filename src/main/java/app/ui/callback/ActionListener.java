/*
 * Two-method callback for a confirm choice and a dismiss choice.
 */
package app.ui.callback;

public interface ActionListener {
    void onConfirm();
    void onDismiss();
}
