/*
 * Helpers for JSON and Base64 decoding, network calls, error display, sharing the app and checking
 * installed packages. getResult first asks isNetworkAvailable, then runs the suspend call and
 * turns its failures into numeric codes. showErrorState maps those same codes to an icon and a
 * message. findEnabledPackageIndex returns a position in Json.pkg, and showDetectedAppDialog reads
 * the name at a given position in Json.names. shareApp copies the installed APK into the cache and
 * offers it through a share chooser.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.midatra.tv.R
import com.midatra.tv.models.Json
import com.erkutaras.statelayout.StateLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.JsonParseException
import retrofit2.HttpException
import paging.LoadResult
import app.ui.callbacks.ExitClickListener
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.UnknownHostException
import org.json.JSONObject

/**
 * Non-string values are turned into strings by getString; malformed JSON throws JSONException.
 */
fun parseJsonMap(json: String): Map<String, String> {
    // An empty JSON object gives an empty map.
    val map = HashMap<String, String>()
    val obj = JSONObject(json)
    for (key in obj.keys()) {
        val value = obj.getString(key)
        // Keys in a JSONObject are unique, so no entry is overwritten.
        map[key] = value
    }
    return map
}

/**
 * Invalid Base64 throws IllegalArgumentException, and the decoded bytes are read as UTF-8.
 */
fun String.decodeBase64(): String {
    // Example: "aGk=" decodes to the bytes of "hi".
    return String(
        Base64.decode(this, Base64.DEFAULT),
        Charsets.UTF_8
    )
}

// failure codes: 0 = no internet connection, 1 = network error, 2 = unexpected error
suspend fun <T> getResult(context: Context, action: suspend () -> T): LoadResult<T> {
    // Offline returns code 0 before anything is sent, so call never runs without a network.
    return if (context.isNetworkAvailable()) {
        // runCatching catches every Throwable, so the when below decides which ones become
        // failures. UnknownHostException is itself an IOException, so that branch and the
        // IOException branch give the same code 1.
        runCatching {
            // call with the result
            LoadResult.Success(action())
        }.getOrElse {
            // Any other exception, including coroutine cancellation, is rethrown to the caller.
            when (it) {
                // host could not be resolved.
                is UnknownHostException -> {
                    it.printStackTrace()
                    // Example: a failed lookup of the API host gives Failure(1), the same code as
                    // a timeout.
                    LoadResult.Failure(1)
                }

                // unknown network error or bad response.
                is HttpException -> {
                    it.printStackTrace()
                    LoadResult.Failure(1)
                }

                // when there is a network error, or timeout
                is IOException -> {
                    it.printStackTrace()
                    // This return leaves getResult directly, with the same Failure(1) that the
                    // other branches give as the value of the when.
                    return LoadResult.Failure(1)
                }

                // json parse error
                is JsonParseException -> {
                    it.printStackTrace()
                    // Code 2 falls into the else branch of showErrorState, so it shows the warning
                    // icon and the unexpected-error text.
                    LoadResult.Failure(2)
                }
                else -> throw it
            }
        }
    } else {
        return LoadResult.Failure(0)
    }
}

/**
 * A network that is still connecting counts as available, so getResult may still run the call and
 * then end with an IOException.
 */
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo
    // A null activeNetworkInfo means no active network and counts as offline.
    return networkInfo?.isConnectedOrConnecting ?: false
}

/**
 * Returns the index of the first installed and enabled package in Json.pkg, or null; packages that
 * are not installed are skipped.
 */
fun PackageManager.findEnabledPackageIndex(): Int? {
    // The index returned is a position in this list.
    val packages = Json.pkg
    // Packages are tried in list order, so the first match wins, and an empty list gives null.
    repeat(packages.size) {
        try {
            val packageName = packages[it]
            // Flags 0 ask for no extra data. A package that is installed but disabled is passed
            // over, just like a missing one.
            if (getApplicationInfo(packageName, 0).enabled) {
                return it
            }
        } catch (e: PackageManager.NameNotFoundException) { }
    }
    return null
}

/**
 * Sets the icon, title, message and refresh button first, then info() switches the layout to its
 * info state.
 */
fun StateLayout.showErrorState(errorType: Int, onClick: () -> Unit) {
    Log.d("sheda", "showError: $errorType")
    // These codes match getResult: 0 offline, 1 network, anything else unexpected.
    when (errorType) {
        // no internet connection
        0 -> infoImage(
            R.drawable.ic_wifi_off
        )

        // network error
        1 -> infoImage(
            R.drawable.ic_network_error
        )

        // unexpected error type
        else -> infoImage(
            R.drawable.ic_warning
        )
    }
    infoTitle(
        resources.getString(R.string.error_title)
    )
    infoMessage(
            resources.getString(
                when (errorType) {
                    0 -> R.string.error_text_not_internet
                    1 -> R.string.error_text_network
                    else -> R.string.error_text_unexpected
                }
            )
    )
    // onClick runs when the refresh button is pressed.
    infoButton(
        resources.getString(R.string.refresh), onClick
    )
    info()
}

/**
 * Open the given url
 */
fun Context.openUrl(url: String) {
    // Malformed URLs, or no activity to handle them, are ignored silently.
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    } catch (e: Exception) {
        // may throw exception if the url not valid
    }
}

/**
 * Status 1 shows pause, 2 shows play, and any other value shows retry.
 */
fun ImageView.setPlayPauseIcon(status: Int) {
    setImageResource(
        when (status) {
            // set ic for 1
            1 -> R.drawable.ic_pause
            // set ic for 2
            2 -> R.drawable.ic_play
            // else return default icon
            else -> R.drawable.ic_retry
        }
    )
}

/**
 * Shares the app's own installed APK through a chooser.
 */
fun Context.shareApp() {
    val appInfo = applicationInfo
    // sourceDir is the file path of the installed APK, and the app can read it.
    val apk = appInfo.sourceDir
    val intent = Intent(Intent.ACTION_SEND)
    // A wildcard MIME type lets any share target accept the file.
    intent.type = "*/*"
    val originalApk = File(apk)

    try {
        // The APK is copied into the cache so that FileProvider can give a content URI for it.
        var tempDir = this.cacheDir.toString() + "/ExtractedApk"
        if (!File(tempDir).isDirectory) {
            val success = File(tempDir).mkdirs()
            // If the directory cannot be created, the share is dropped and no message is shown.
            if (!success) return@shareApp
        }
        // The name is the app label with spaces removed, so "My App" becomes MyApp.apk.
        tempDir =
            (tempDir + "/") + resources.getString(appInfo.labelRes)
                .replace(" ", "") + ".apk"
        val tempFile = File(tempDir)

        if (!tempFile.exists()) {
            val success: Boolean = tempFile.createNewFile()
            // The file was checked for existence first, so false here means it could not be
            // created, and the share stops.
            if (!success) return@shareApp
        }

        // Any existing copy is overwritten on every share. Both streams close, even on failure.
        FileInputStream(originalApk).use { inputStream ->
            FileOutputStream(tempFile).use { out: OutputStream ->
                val buf = ByteArray(1024)
                var len: Int
                // The copy goes in 1 KB chunks. read returns -1 at end of stream, which ends the
                // loop.
                while ((inputStream.read(buf).also { len = it }) > 0) {
                    out.write(buf, 0, len)
                }
            }
        }
        println("File copied.")

        // This authority must match a provider declared in the manifest, or getUriForFile throws.
        val fileUri = FileProvider.getUriForFile(
            applicationContext,
            "exampleprovider",
            tempFile
        )

        // EXTRA_STREAM carries the content URI, not a file path.
        intent.putExtra(Intent.EXTRA_STREAM, fileUri)
        startActivity(
            Intent.createChooser(intent, "Share app via")
        )
    } catch (e: IOException) {
        // Only IOException is caught; anything thrown by getUriForFile or startActivity reaches
        // the caller.
        e.printStackTrace()
    }
}

/**
 * index goes straight into Json.names and must be within its range.
 */
fun showDetectedAppDialog(index: Int, activity: Activity) {
    val builder = MaterialAlertDialogBuilder(activity)
    with(builder) {
        val appNames = Json.names
        // An index outside Json.names throws IndexOutOfBoundsException here, before the dialog is
        // shown.
        setTitle("Detected ${appNames[index]}")
        // The dialog cannot be cancelled, so Exit is the only way to close it.
        setCancelable(false)
        setMessage("Our app has detected that you'r are using ( ${appNames[index]} ) app in your device. if you want to continue to our app then uninstall it.")
        // Pressing Exit runs ExitClickListener, which is given this activity.
        setPositiveButton("Exit", ExitClickListener(activity))
        show()
    }
}
