// Stand-in for Play services' client manager key that a response task is checked against.
package app.key;

public class ClientManager {}
