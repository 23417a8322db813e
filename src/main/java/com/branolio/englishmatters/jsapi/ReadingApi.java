/*
 * Mirrors the reading view's current folio to the JS page under readingService.currentFolio. On
 * first activation it hooks the folio signals of the current folio and adds a handler to
 * FolioViewModel's current-folio-changed signal. A change moves the folio signals from the old
 * folio to the new one and resends the whole current folio. sendFolioUpdate addresses every
 * folio-level update to currentFolio, whatever folio it is given.
 */
package com.branolio.englishmatters.jsapi;

import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.folioview.model.FolioViewModel;
import com.branolio.englishmatters.model.Folio;
import com.branolio.englishmatters.signal.ChangeSignalMessage;
import com.branolio.englishmatters.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService
{
    private FolioViewModel _folioViewModel;
    /**
     * Null until init(), which onActivate calls before registering it.
     */
    private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;

    @Inject
    public ReadingApi(FolioViewModel folioViewModel)
    {
        _folioViewModel = folioViewModel;
    }

    @Override
    public String getName()
    {
        return "readingService";
    }

    @Override
    protected JSONObject getInitJson()
    {
        JSONObject json = null;

        try
        {
            // Yields {"path":"readingService","update":{"currentFolio":...}}. On JSONException
            // json stays null, and initializeServices leaves this service out.
            json = getFolioUpdateJson(getCurrentFolio());
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }

        return json;
    }

    @Override
    public JSONObject onActivate()
    {
        init();
        addFolioSignals(getCurrentFolio());
        _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);
        return super.onActivate();
    }

    /**
     * The folio argument plays no part in the path: every update lands on
     * readingService.currentFolio, wrapped as {"update": data}.
     */
    @Override
    protected void sendFolioUpdate(JSONObject data, Folio folio) throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("update", data);
        // This is a currentFolio update so we specify the path to currentFolio.
        sendUpdate(json, "currentFolio");
    }

    @Override
    protected void init()
    {
        super.init();

        _currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>()
        {
            @Override
            public void onDispatch(ChangeSignalMessage<Folio> message)
            {
                onCurrentFolioChanged(message.getOldValue(), message.getNewValue());
            }
        };
    }

    private Folio getCurrentFolio()
    {
        return _folioViewModel.getCurrentFolio();
    }

    private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio)
    {
        removeFolioSignals(oldFolio);

        // A null new folio only drops the old folio's signals and sends nothing, so the page
        // receives no update for this change.
        if (newFolio != null)
        {
            addFolioSignals(newFolio);

            try
            {
                JSONObject json = getFolioUpdateJson(newFolio);
                // No attribute is given, so the path is just readingService, the same value
                // getFolioUpdateJson already put under "path".
                sendUpdate(json);
            }
            catch (JSONException e)
            {
                DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            }
        }
    }

    private JSONObject getFolioUpdateJson(Folio folio) throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("path", getName());
        JSONObject update = new JSONObject();
        update.put("currentFolio", getFolioJson(folio));
        json.put("update", update);

        return json;
    }
}
