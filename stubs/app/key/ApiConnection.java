// Stand-in for Play services' client connection: the client it serves and the step it runs next.
package app.key;

import app.client.ApiClient;

public class ApiConnection {
    public ApiClient apiClient;
    public Runnable next;

    public void proceed() { if (next != null) next.run(); }
}
