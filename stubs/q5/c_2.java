// The obfuscated name of androidx.databinding.DataBindingComponent.
package q5;

public interface c_2 extends androidx.databinding.DataBindingComponent {
}
