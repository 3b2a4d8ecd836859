package android.databinding;

/**
 * The component handed to every binding. Each binding adapter the bindings call is a static
 * method, so the bindings ask the component for no adapter instance and it declares no getters.
 */
public interface DataBindingComponent {
}
