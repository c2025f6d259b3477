/*
 * Downloads JPEG images through Retrofit, caches them as files in the app's internal files
 * directory, and reads them back as Bitmaps. downloadImageFromServer builds a client for the image
 * base URL, picks the family or the general endpoint, and enqueues the call. When a response
 * arrives, saveImage copies the body to disk on a new thread, decodes the saved file and passes
 * the Bitmap, or null, to the listener. That listener call therefore runs off Retrofit's callback
 * thread. retrieveImageFromStorage later decodes the same file by name.
 */
package com.obronex.koolcode2.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.obronex.koolcode2.KoolCodeApp;
import com.obronex.koolcode2.constants.AppConstants;
import com.obronex.koolcode2.retrofit.KoolCodeApiInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ImageUtils {

    /**
     * Requests imagePathName + ".jpg" from the image base URL. imagePath CONTROLLER_FAMILY selects
     * the family image endpoint and any other value the general one. The file is saved as
     * imagePathName without ".jpg".
     */
    public static void downloadImageFromServer(final String imagePathName,int imagePath, final OnImageDownload imageDownloadListener) {
        // A new Retrofit instance is built on every call. Retrofit needs a base URL ending in "/",
        // which the "images/mobileapp/" suffix added by getImageBaseUrl gives.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlHelper.getImageBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        KoolCodeApiInterface downloadService = retrofit.create(KoolCodeApiInterface.class);
        Call<ResponseBody> call = null;
        if (imagePath == AppConstants.CONTROLLER_FAMILY){
            call = downloadService.getFamilyImage(imagePathName+".jpg");
        }else {
            call = downloadService.getImage(imagePathName+".jpg");
        }

        // Runs asynchronously. On a network failure the listener receives null.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Log.d("onResponse", "Response came from server");
                    // Non-2xx responses also arrive here, with a null body(), and saveImage
                    // reports them to the listener as null.
                    saveImage(response.body(), imagePathName, imageDownloadListener);
                } catch (Exception e) {
                    Log.d("onResponse", "There is an error");
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("onFailure", "There is an failure" + t.getLocalizedMessage());
                if (imageDownloadListener != null) {
                    imageDownloadListener.onImageReceive(null);
                }
            }
        });
    }

    private static void saveImage(final ResponseBody body, final String fileName, final OnImageDownload imageDownloadListener) {

        Thread thread = new Thread() {
            public void run() {
                super.run();
                try {
                    // A missing body reports null and writes no file.
                    if (body == null || body.byteStream() == null) {
                        if (imageDownloadListener != null) {
                            imageDownloadListener.onImageReceive(null);
                        }
                        return;
                    }
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;

                    try {
                        inputStream = body.byteStream();
                        // Writes to filesDir/fileName without appending, so a new download
                        // replaces any earlier copy. retrieveImageFromStorage reads this same
                        // path.
                        outputStream = new FileOutputStream(KoolCodeApp.getKoolCodeApp().getApplicationContext().getFilesDir() + File.separator + fileName);

                        // Copies the whole body byte by byte until read returns -1, so the file is
                        // complete before it is decoded.
                        while (true) {
                            int read = inputStream.read();
                            if (read == -1) {
                                break;
                            }
                            outputStream.write(read);
                        }
                    }catch (IOException e){
                        Log.d("Download Image",e.toString());
                        if (imageDownloadListener != null) {
                            imageDownloadListener.onImageReceive(null);
                        }
                        // The partly written file is not decoded, so the listener is called once.
                        return;
                    } finally {
                        // The finally block runs on both the success path and the early-return
                        // path, so the output file is closed before decodeFile reads it below.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }

                    // decodeFile returns null when the saved bytes are not a decodable image, so a
                    // finished download can still give the listener null.
                    Bitmap myBitmap = BitmapFactory.decodeFile(KoolCodeApp.getKoolCodeApp().getApplicationContext().getFilesDir() + File.separator + fileName);
                    if (imageDownloadListener != null) {
                        imageDownloadListener.onImageReceive(myBitmap);
                    }
                } catch (IOException e){
                    Log.d("Download Image",e.toString());
                    if (imageDownloadListener != null) {
                        imageDownloadListener.onImageReceive(null);
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Pass the same name given to downloadImageFromServer, without ".jpg". Returns null when the
     * file is missing or cannot be decoded.
     */
    public static Bitmap retrieveImageFromStorage(String imageName) {
        try {
            Bitmap myBitmap = BitmapFactory.decodeFile(KoolCodeApp.getKoolCodeApp().getApplicationContext().getFilesDir() + File.separator + imageName);
            if (myBitmap != null) {
                return myBitmap;
            }
        } catch (Exception e) {
            Log.e("Image retrieve", "Failure" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Receives the decoded Bitmap, or null for any failure.
     */
    public interface OnImageDownload {
        public void onImageReceive(Bitmap bitmap);
    }

}
