package app.net;

/**
 * The client under the name some dialogs use: ApiClient.getClient(context) is RequestClientProvider.getClient(context).
 */
public class ApiClient extends RequestClientProvider {
}
