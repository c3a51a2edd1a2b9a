/*
 * Stand-in for the SMS registration (billing) service, which cannot be had here. It always
 * answers unpaid: nothing is registered, and a prompt leaves confirmed as it is (false), so the
 * registration check stays in force. Only a test's own call may set confirmed.
 */
package unnamed;

public final class Registration {
  public static boolean confirmed;

  public static boolean isRegistered(String id) {
    return false;
  }

  public static void prompt(String text, int count, String id, int price, boolean flag) {
  }
}
