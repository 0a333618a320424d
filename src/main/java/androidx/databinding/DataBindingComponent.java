package androidx.databinding;

/**
 * Normally generated per app build by the data-binding compiler; this project binds no adapters
 * through a component, so it is empty.
 */
public interface DataBindingComponent {
}
