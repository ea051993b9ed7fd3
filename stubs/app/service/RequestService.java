// Stand-in for the service that a request is handed to.
package app.service;

public interface RequestService {}
