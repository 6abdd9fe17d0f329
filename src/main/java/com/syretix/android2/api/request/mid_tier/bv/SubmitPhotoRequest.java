package com.syretix.android2.api.request.mid_tier.bv;

import com.syretix.android2.api.request.mid_tier.POSTWithMidTier;
import com.syretix.android2.api.response.mid_tier.bv.SubmitPhotoResponse;
import com.syretix.android2.utils.AppUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a photo file; the reply holds the URLs of its thumbnail and normal size.
 */
public class SubmitPhotoRequest extends POSTWithMidTier<SubmitPhotoResponse>
{
    private String filePath;

    public SubmitPhotoRequest(String filePath)
    {
        this.filePath = filePath;
    }

    @Override
    protected String serviceComponent()
    {
        return "SubmitPhoto";
    }

    @Override
    protected HashMap<String, String> getHeaders()
    {
        HashMap<String, String> headers = super.getHeaders();
        headers.put("Content-Type", CONTENT_TYPE_APPLICATION_STREAM);
        return headers;
    }

    /**
     * The raw bytes of the file, read on the background thread. An unreadable file gives an
     * empty or partly filled body.
     */
    @Override
    protected byte[] getByteContent()
    {
        File file = new File(filePath);
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = null;
        try
        {
            in = new DataInputStream(new FileInputStream(file));
            in.readFully(data);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            AppUtils.releaseCloseable(in);
        }
        return data;
    }

    @Override
    protected void onMidTierResponseReceived(JSONObject respJSONObject) throws JSONException
    {
        SubmitPhotoResponse response = new SubmitPhotoResponse(respJSONObject);
        handleResponse(response);
    }
}
