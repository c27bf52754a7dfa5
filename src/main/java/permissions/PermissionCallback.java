package permissions;

/** A pending permission request, continued or given up after the rationale is shown. */
public interface PermissionCallback {
    void onRequest();

    void onDenied();
}
