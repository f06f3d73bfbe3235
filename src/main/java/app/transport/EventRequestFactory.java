package app.transport;

import java.util.List;

import app.user.SearchChannelCommand;

import request.EventRequest;

/**
 * Factory interface for creating event requests.
 */
public interface EventRequestFactory {
    
    /**
     * Creates a request from the given command, events and body.
     *
     * @param command      the command the request is built for
     * @param events      the events to include
     * @param body       the request body
     * @return the created request
     */
    EventRequest create(SearchChannelCommand command, List events, byte[] body);
}
