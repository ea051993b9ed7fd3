// Stand-in for androidx.biometric's prompt helper that BiometricViewModel creates on first use.
package app.biometric;

public class PromptHelper {}
