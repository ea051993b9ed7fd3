/*
 * Holds a HostComponent and an int id, with no behavior of its own.
 */
package app.di;

public final class SwitchProvider {
  public final int caseId;
  public final HostComponent source;

  public SwitchProvider(HostComponent source, int caseId) {
    this.caseId = caseId;
    this.source = source;
  }
}
