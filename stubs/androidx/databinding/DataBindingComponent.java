package androidx.databinding;

/** Stand-in for the androidx databinding runtime's DataBindingComponent (the app declares no adapters). */
public interface DataBindingComponent {
}
