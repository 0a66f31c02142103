package app.core;

/**
 * Type of the activation dialog helper (ConfigDialogHelper); it declares no members.
 */
public interface ConfigDialogCallback {
}
