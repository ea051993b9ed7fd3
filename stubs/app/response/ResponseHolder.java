// Stand-in for Play services' pending response that a client manager answers.
package app.response;

public class ResponseHolder {}
