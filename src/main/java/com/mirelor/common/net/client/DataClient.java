package com.mirelor.common.net.client;

import app.net.RequestClientProvider;

/**
 * The app's client under the name the web screen uses: DataClient.getClient(context) is RequestClientProvider.getClient(context).
 */
public class DataClient extends RequestClientProvider {
}
