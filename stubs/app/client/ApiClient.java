// Stand-in for Play services' API client that a connection belongs to.
package app.client;

public class ApiClient {}
