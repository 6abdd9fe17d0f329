/*
 * Holds the immutable connection settings of one server. The host is combined with the port once,
 * in the constructor.
 */
package com.syretix.android2.api;

/**
 * Connection settings of one server. A port of 0 or more is appended to the host, because CallAPI
 * writes the host into the URL as it is.
 */
public class Environment {

    private final String serviceSchema;
    private final String serviceHost;
    private final String serviceBasePath;
    private final String version;
    /**
     * All fields are final and set only in the constructor, so an instance cannot change after it
     * is built.
     */
    private final String key;
    private final String account;
    private final String password;

    public Environment(String host, int port, String basePath, String version, String key, String account,
                       String password) {
        // Defaults the schema to "http"; the other constructor is used for any other schema.
        this("http", host, port, basePath, version, key, account, password);
    }

    public Environment(String schema, String host, int port, String basePath, String version, String key,
                       String account, String password) {
        this.serviceSchema = schema;
        // Negative ports leave the host alone; any other port is appended. Host "h" with port 8080
        // gives "h:8080", with -1 gives "h", and with 0 gives "h:0".
        this.serviceHost = port < 0 ? host : host + ":" + port;
        this.serviceBasePath = basePath;
        this.version = version;
        this.key = key;
        this.account = account;
        this.password = password;
    }

    public String getServiceSchema() {
        return serviceSchema;
    }

    public String getServiceHost() {
        // Returns the host with any port already attached, never the port on its own.
        return serviceHost;
    }

    public String getServiceBasePath() {
        return serviceBasePath;
    }

    public String getVersion() {
        return version;
    }

    public String getKey() {
        return key;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
