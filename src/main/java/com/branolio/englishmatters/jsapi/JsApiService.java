package com.branolio.englishmatters.jsapi;

import com.google.common.base.Strings;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * A native-side service that can be shared by several mediators. Updates are sent to every
 * mediator that has activated it and not deactivated it since.
 */
public abstract class JsApiService
{
    protected boolean _active = false;
    /**
     * A copy-on-write set, so a mediator registered twice receives each update once. Iteration in
     * sendUpdate works on a snapshot, so an activation during a send can't disturb it.
     */
    protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();

    /**
     * @return The name of the service, used as the root of its update paths.
     */
    abstract public String getName();

    /**
     * @return JSON of the service data that will be sent to the JS side to initialize the service.
     */
    abstract protected JSONObject getInitJson();

    /**
     * Called the first time the service is activated.
     *
     * @return JSON of the service data that will be sent to the JS side to initialize the service.
     */
    public JSONObject onActivate()
    {
        return getInitJson();
    }

    /**
     * Called by the api Mediators when the mediator is activated. The first time a service is activated, it sets
     * the activation state and calls {@link #onActivate()}. Following calls return the service's init data.
     *
     * @param mediator The api mediator being activated.
     * @return The json data to initialize the service on the JS side.
     */
    public JSONObject activate(JsApiMediator mediator)
    {
        JSONObject json = null;

        // Registered before the active check, so every activating mediator receives later updates,
        // not just the first one.
        _mediators.add(mediator);

        // Nothing resets _active, so onActivate runs at most once per service instance.
        if (!_active)
        {
            _active = true;
            json = onActivate();
        }
        else
        {
            json = getInitJson();
        }

        return json;
    }

    /**
     * Called by the api Mediators when their web view leaves its window, so this service sends
     * them no more updates and keeps no hold on the web view.
     *
     * @param mediator The api mediator being deactivated.
     */
    public void deactivate(JsApiMediator mediator)
    {
        _mediators.remove(mediator);
    }

    /**
     * Processes an action data received from the JS.
     *
     * @param action The action data received.
     */
    public void processAction(JsApiAction action)
    {
        // Matching is case-sensitive. "add" and "call" go to overridable methods that do nothing
        // by default.
        if (action.action.equals("add"))
        {
            add(action);
        }
        else if (action.action.equals("call"))
        {
            call(action);
        }
        else
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
        }
    }

    protected void add(JsApiAction action)
    { }

    protected void call(JsApiAction action)
    { }

    protected void sendUpdate(JSONObject json)
    {
        sendUpdate(json, null);
    }

    protected void sendUpdate(JSONObject json, String attribute)
    {
        // Updates before the first activation are dropped, since no mediator is registered yet.
        if (_active)
        {
            String path = getName();

            // Example: name "libraryService" with attribute "folioMap" gives
            // "libraryService.folioMap". A null or empty attribute gives just "libraryService".
            if (!Strings.isNullOrEmpty(attribute))
            {
                path += "." + attribute;
            }

            Iterator<JsApiMediator> iterator = _mediators.iterator();

            while (iterator.hasNext())
            {
                JsApiMediator mediator = iterator.next();
                mediator.sendJsonUpdate(json, path);
            }
        }
    }
}
