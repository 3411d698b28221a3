/*
 * An abstract source of a port, a server-settings JSON string and a blog URL.
 */
package app.p2p.config;

public abstract class ServerConfig {

    public abstract int getPort();

    public abstract String getServerConfigJson();

    public abstract String getBlogUrl();

}
