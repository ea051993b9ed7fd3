// Stand-in for a library class under its obfuscated name whose A(flag) app.pin.DeferredAction kind 3
// posts.
package app.appupdate;

public class x0_2 {
    public boolean flag;

    public void A(boolean value) { flag = value; }
}
