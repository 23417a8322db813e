/*
 * Keeps the JS page's library folio list in step with LibraryModel. On first activation it hooks
 * handlers onto the model's folio map add and remove signals and onto each existing folio, then
 * builds an init message listing every folio. Later adds and removes become folioMap-level updates
 * carrying "add" or "remove" arrays, while sendFolioUpdate addresses folio-level updates to that
 * folio's own entry. All updates go through JsApiService.sendUpdate to every registered mediator,
 * and as a singleton one instance and one set of handlers serve all of them.
 */
package com.branolio.englishmatters.jsapi;

import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.library.model.LibraryModel;
import com.branolio.englishmatters.model.Folio;
import com.branolio.englishmatters.signal.Signal;
import com.branolio.englishmatters.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class LibraryApi extends FolioApiService
{
    /**
     * Created in init(), and kept as fields so the same handler instances are the ones registered
     * on the folio map signals.
     */
    private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
    private Signal.Handler<List<Folio>> _folioAddedHandler = null;
    private LibraryModel _libraryModel = null;

    @Inject
    LibraryApi(LibraryModel libraryModel)
    {
        _libraryModel = libraryModel;
    }

    @Override
    public String getName()
    {
        return "libraryService";
    }

    @Override
    public JSONObject onActivate()
    {
        // init() must come first: it creates the two handlers, which are still null until then and
        // are added to the signals just below.
        init();

        SignalingMap<String, Folio> folioMap = _libraryModel.getFolios();

        // With no folio map yet, no signals are hooked here, and getInitJson sends an empty
        // folioMap array.
        if (folioMap != null)
        {
            folioMap.getAddSignal().add(_folioAddedHandler);
            folioMap.getRemoveSignal().add(_folioRemovedHandler);

            for (Folio folio : folioMap.values())
            {
                addFolioSignals(folio);
            }
        }

        // The result becomes this service's entry in the mediator's _initialize message; a null
        // result is left out.
        return super.onActivate();
    }

    @Override
    protected JSONObject getInitJson()
    {
        JSONObject json = null;

        try
        {
            // Builds {"path":"libraryService","update":{"folioMap":[...]}} with one getFolioJson
            // entry per folio, in the map's iteration order.
            json = new JSONObject();
            json.put("path", getName());

            JSONObject update = new JSONObject();
            JSONArray foliosJson = new JSONArray();

            // Work on a copy of the folio map.
            SignalingMap<String, Folio> folios = _libraryModel.getFolios();
            Map<String, Folio> folioMap = folios != null ? folios.clone() : null;

            if (folioMap != null)
            {
                for (Folio folio : folioMap.values())
                {
                    foliosJson.put(getFolioJson(folio));
                }
            }

            update.put("folioMap", foliosJson);
            json.put("update", update);
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // A null result is skipped by JsApiMediator.initializeServices, so the page gets no
            // library entry rather than a partial one.
            json = null;
        }

        return json;
    }

    @Override
    protected void init()
    {
        super.init();

        _folioAddedHandler = new Signal.Handler<List<Folio>>()
        {
            @Override
            public void onDispatch(List<Folio> message)
            {
                onFolioAdded(message);
            }
        };

        _folioRemovedHandler = new Signal.Handler<List<Folio>>()
        {
            @Override
            public void onDispatch(List<Folio> message)
            {
                onFolioRemoved(message);
            }
        };
    }

    /**
     * Wraps the data as {"update": data}; for a folio with id "abc", sendUpdate builds the path
     * libraryService.folioMap['abc'], which JsApiMediator.sendJsonUpdate stores as the message's
     * "path".
     */
    @Override
    protected void sendFolioUpdate(JSONObject data, Folio folio) throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("update", data);

        // This is a folio update so we specify the Folio in the folioMap it's a part of.
        sendUpdate(json, "folioMap['" + folio.getId() + "']");
    }

    private void sendFolioMapUpdate(JSONObject json) throws JSONException
    {
        // This is an update on the folioMap level in contrast to a single folio update.
        sendUpdate(json, "folioMap");
    }

    /**
     * Each added folio gets its signals hooked via addFolioSignals and its full JSON sent; a list
     * of two folios yields one message {"add":[f1,f2]} on path libraryService.folioMap.
     */
    private void onFolioAdded(List<Folio> folios)
    {
        try
        {
            JSONObject json = new JSONObject();
            JSONArray foliosJson = new JSONArray();

            for (Folio folio : folios)
            {
                addFolioSignals(folio);
                foliosJson.put(getFolioJson(folio));
            }

            json.put("add", foliosJson);
            sendFolioMapUpdate(json);
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    /**
     * Removals send only the folio ids, as {"remove":["id1",...]}, after each folio's signals are
     * unhooked via removeFolioSignals.
     */
    private void onFolioRemoved(List<Folio> folios)
    {
        try
        {
            JSONObject json = new JSONObject();
            JSONArray foliosJson = new JSONArray();

            for (Folio folio : folios)
            {
                removeFolioSignals(folio);
                foliosJson.put(folio.getId());
            }

            json.put("remove", foliosJson);
            sendFolioMapUpdate(json);
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }
}
