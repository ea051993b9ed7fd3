// Stand-in for the value that lifecycle's ComputableLiveData (support.PendingValue) computes.
package resources;

public class ResourceItem {}
