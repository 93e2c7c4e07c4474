package com.belvazo.msdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils
{

    /**
     * Reads a properties file from the assets.
     *
     * @param appContext context used to reach the assets
     * @param fileName name of the file in the assets
     * @return the loaded properties, or null if the file could not be opened
     */
    public static Properties readPropertites(Context appContext, String fileName)
    {

        Properties pro = null;
        InputStream in = null;
        try
        {
            in = appContext.getResources().getAssets().open(fileName);
            pro = new Properties();
            pro.load(in);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return pro;
    }

}
