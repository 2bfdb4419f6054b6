// Stand-in for OTPTextView (OTPListener), written from this app's callers.
package in.aabhasjindal.otptextview;

public interface OTPListener {

    void onInteractionListener();

    void onOTPComplete(String otp);
}
