// Part of the stand-in for the app's backend (which cannot be had here): the code that answers one route.
package server;

@FunctionalInterface
public interface Handler {
    Response handle(Request r) throws Exception;
}
