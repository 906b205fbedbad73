// Part of the backend stand-in (Backend): the base of the handler classes, one per Retrofit service.
// A handler answers its paths with methods marked @Api taking the Call; what it returns is the data.
package server;

public abstract class Handler {
    protected Backend backend;
    protected Store store;

    final void attach(Backend backend, Store store) {
        this.backend = backend;
        this.store = store;
    }

    /** Runs once all handlers exist and the data file is read. */
    protected void loaded() {
    }

    protected <T extends Handler> T other(Class<T> type) {
        return backend.handler(type);
    }
}
