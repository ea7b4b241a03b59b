/*
 * Screen that downloads an update APK into the app's files directory and passes it to the system
 * installer. onCreateView builds the binding. onViewCreated wires the buttons, and goes straight
 * to installation when a completed download is flagged and the file exists. toggleDownload stops,
 * resumes or enqueues a download through the shared DownloadQueue and executor, and keeps the
 * request id in downloadId; when a download completes it stores a flag and calls installUpdate.
 * installUpdate gets install permission where needed. openInstalledApk then checks the signature
 * and launches the installer, or starts a download if the file is absent.
 */
package app.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.databinding.UpdateBinding;
import app.downloads.DownloadListener;
import app.downloads.Downloads;
import app.executors.CoreHolder;
import app.http.HttpConnector;
import app.listeners.ActionClickListener;
import app.listeners.ViewClickListener;
import app.queue.DownloadQueue;
import app.queue.DownloadSettings;
import app.queue.DownloadTask;
import app.request.DownloadRequest;
import app.request.RequestBuilder;
import app.storage.DownloadStore;
import androidx.viewbinding.ViewBindings;

import com.midatra.tv.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;

public class UpdateFragment extends Fragment {

    /**
     * Set in onCreateView. Every other method reads its views through it, so they must run only
     * after the view exists.
     */
    public UpdateBinding binding;
    /**
     * Used as the key for Downloads.getStatus and DownloadQueue.requests. toggleDownload replaces
     * the starting value with the hash-derived id once it enqueues a request.
     */
    public int downloadId = 100;//Initial DownloadId
    /**
     * Loaded from preferences in onViewCreated. It is combined with the file's existence to decide
     * whether to install at once.
     */
    public boolean downloaded = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1234 comes from installUpdate's settings screen, and an OK result retries
        // the install. Any other result, or any other request code, shows the permission toast.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            installUpdate();
        } else {
            Toast.makeText(getContext(), "Permission required for installing update!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, then looks up each required child in turn.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_update, null, false);
        // Tracks the id of the view being looked up, for the error message
        int missingId = R.id.download_layout;
        LinearLayout downloadLayout = ViewBindings.findChildViewById(view, R.id.download_layout);
        if (downloadLayout != null) {
            missingId = R.id.download_progress;
            ProgressBar downloadProgress = ViewBindings.findChildViewById(view, R.id.download_progress);
            if (downloadProgress != null) {
                missingId = R.id.progress_percent;
                TextView progressPercent = ViewBindings.findChildViewById(view, R.id.progress_percent);
                if (progressPercent != null) {
                    missingId = R.id.progress_txt;
                    TextView progressTxt = ViewBindings.findChildViewById(view, R.id.progress_txt);
                    if (progressTxt != null) {
                        missingId = R.id.size;
                        TextView size = ViewBindings.findChildViewById(view, R.id.size);
                        if (size != null) {
                            missingId = R.id.update_manage_btn;
                            Button updateManageBtn = ViewBindings.findChildViewById(view, R.id.update_manage_btn);
                            if (updateManageBtn != null) {
                                missingId = R.id.webBtn;
                                Button webBtn = ViewBindings.findChildViewById(view, R.id.webBtn);
                                if (webBtn != null) {
                                    // The layout's top view must be a RelativeLayout, or this cast
                                    // throws.
                                    RelativeLayout root = (RelativeLayout) view;
                                    binding = new UpdateBinding(root, downloadLayout, downloadProgress, progressPercent, progressTxt, size, updateManageBtn, webBtn);
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDestroyView() {
        // Drops the static CoreHolder instance when the view goes away. toggleDownload gets one
        // again later through CoreHolder.getInstance().
        if (CoreHolder.instance != null) {
            CoreHolder.instance = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = getContext();
        Objects.requireNonNull(context);
        String rootPath;
        rootPath = context.getApplicationContext().getFilesDir().getAbsolutePath();
        // Same name as fileName in toggleDownload, where the download is written.
        File apkFile = new File(rootPath, getResources().getString(R.string.app_name) + ".apk");
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        // The completion listener in toggleDownload sets this flag when a download finishes.
        downloaded = activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("ïsDownloaded", false);
        // The fragment must have arguments, or requireArguments throws. The "size" string is shown
        // unchanged.
        binding.size.setText(requireArguments().getString("size"));
        // Both checks are needed because the flag can stay true after the file is gone, for
        // example after openInstalledApk deletes a file whose signature does not match.
        if (downloaded && apkFile.exists()) {
            binding.updateManageBtn.setText(R.string.install);
            installUpdate();
        }
        // The update button gets this fragment and the APK path, and the web button gets only the
        // fragment.
        binding.updateManageBtn.setOnClickListener(new ViewClickListener(this, apkFile));
        binding.webBtn.setOnClickListener(new ActionClickListener(this));
    }

    public final void installUpdate() {
        // From API 26 the app needs permission to install packages. Without it, this package's
        // settings page opens with code 1234, and onActivityResult calls back here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            if (!activity.getPackageManager().canRequestPackageInstalls()) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        .setData(Uri.parse(String.format("package:%s", getActivity().getPackageName()))), 1234);
            } else {
                openInstalledApk();
            }
        } else {
            // Before API 26 no such permission exists, so installation proceeds directly.
            openInstalledApk();
        }
    }

    public static final class FileSizeFormatter {
        public static String formatMegabytes(long totalSize) {
            // Divides by 1,048,576 and prints two decimals with an English locale, so the
            // separator is a dot. For example, 1,572,864 bytes gives 1.50 MB and 0 gives 0.00 MB.
            return String.format(Locale.ENGLISH, "%.2f MB", (double) totalSize / (1024 * 1024));
        }
    }

    public final void openInstalledApk() {
        Context context = requireContext();
        String rootPath = context.getApplicationContext().getFilesDir().getAbsolutePath();
        // Uses the same path as onViewCreated and as the file name written by toggleDownload.
        File file = new File(rootPath, getResources().getString(R.string.app_name) + ".apk");
        if (file.exists()) {
            // A file whose signers differ from the running app's is deleted, so the next attempt
            // downloads it again instead of reusing it.
            if (!hasMatchingSignature(context, file)) {
                file.delete();
                Toast.makeText(getContext(), "Update failed, please download and install it from our website.", Toast.LENGTH_SHORT).show();
                return;
            }
            // launch intent
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A file in the private files directory can reach the installer only through a
            // FileProvider content URI, and the read-grant flag below lets the installer open it.
            Uri fileUri = FileProvider.getUriForFile(context, "abbasiprovider", file);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If no activity handles the package-archive intent, the user sees the same toast as
            // for a signature mismatch.
            try {
                FragmentActivity activity = getActivity();
                Objects.requireNonNull(activity);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Update failed, please download and install it from our website.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // With no file present, the install path turns into a download.
            toggleDownload();
        }
    }

    /**
     * Compares signer sets: both must be non-empty and equal as sets, so order and duplicates do
     * not matter. For example, an app signed {A} with an archive signed {A} gives true, an archive
     * signed {A, B} gives false, and an archive the package manager cannot parse yields null and
     * false.
     */
    private static boolean hasMatchingSignature(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (own.signatures == null || own.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(own.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Works as a start/stop toggle driven by Downloads.getStatus(downloadId). Status 2 marks the
     * stored request 3 and returns the panel to its idle look. Status 3 marks it 1 and submits it
     * again. Any other status builds, registers and submits a new request.
     */
    public final void toggleDownload() {
        if (2 == Downloads.getStatus(downloadId)) {
            DownloadQueue queue = DownloadQueue.getInstance();
            int downloadId = this.downloadId;
            DownloadRequest downloadRequest = queue.requests.get(downloadId);
            // A missing entry only skips the status change; the UI is still reset.
            if (downloadRequest != null) {
                downloadRequest.status = 3;
            }
            binding.updateManageBtn.setText(getResources().getString(R.string.update));
            binding.progressTxt.setText(R.string.default_progress);
            binding.downloadProgress.setProgress(0);
            binding.progressPercent.setText("0%");
            binding.downloadProgress.setIndeterminate(false);
            binding.downloadLayout.setVisibility(View.GONE);
        } else {
            binding.downloadLayout.setVisibility(View.VISIBLE);
            binding.downloadProgress.setIndeterminate(true);
            binding.updateManageBtn.setText(R.string.cancel);
            // A resumed request keeps its id, so downloadId does not change on this path.
            if (3 == Downloads.getStatus(downloadId)) {
                final int downloadId = this.downloadId;
                DownloadQueue queue = DownloadQueue.getInstance();
                DownloadRequest downloadRequest = queue.requests.get(downloadId);
                if (downloadRequest != null) {//Re-queue the existing request
                    downloadRequest.status = 1;
                    // The new future replaces the one stored earlier on the same request.
                    downloadRequest.future = CoreHolder.getInstance().executorProvider.executor.submit(new DownloadTask(downloadRequest));
                }
            } else {
                HttpConnector connector = new HttpConnector();
                // Configure the downloader before enqueuing the request
                getContext();
                // DownloadSettings.INSTANCE is a single shared object, so these values are
                // rewritten on every new download.
                DownloadSettings settings = DownloadSettings.INSTANCE;
                settings.readTimeout = 20000;
                settings.connectTimeout = 20000;
                settings.userAgent = "PRDownloader";
                settings.httpClient = connector;
                settings.store = new DownloadStore(1);
                DownloadQueue.getInstance();
                String downloadUrl = requireArguments().getString("link");
                Context context = getContext();
                Objects.requireNonNull(context);
                String dirPath = context.getApplicationContext().getFilesDir().getAbsolutePath();
                String fileName = getResources().getString(R.string.app_name) + ".apk";
                RequestBuilder downloadRequestBuilder = new RequestBuilder(downloadUrl, dirPath, fileName);
                DownloadRequest downloadRequest = new DownloadRequest(downloadRequestBuilder);
                // Kind 0 handles status events and kind 1 handles progress events, and both write
                // to this fragment's binding.
                downloadRequest.statusCallback = new UpdateCallback(this, 0);
                downloadRequest.progressCallback = new UpdateCallback(this, 1);
                downloadRequest.requestListener = new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Keeping the flag in preferences lets a later onViewCreated go straight
                        // to installation.
                        requireContext().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("\u00efsDownloaded", true).apply();
                        binding.updateManageBtn.setText(R.string.install);
                        installUpdate();
                    }

                    @Override
                    public void onError(Exception error) {
                        // Restores the update label and hides the progress panel, so the next tap
                        // starts over through toggleDownload.
                        binding.updateManageBtn.setText(getResources().getString(R.string.update));
                        binding.downloadLayout.setVisibility(View.GONE);
                    }
                };
                final String requestUrl = downloadRequest.url;
                final String requestDir = downloadRequest.dirPath;
                String requestFile = downloadRequest.fileName;
                // The download id is derived from the MD5 of url, directory and file name
                StringBuilder derivedStringBuilder = new StringBuilder();
                derivedStringBuilder.append(requestUrl);
                derivedStringBuilder.append(File.separator);
                derivedStringBuilder.append(requestDir);
                derivedStringBuilder.append(File.separator);
                derivedStringBuilder.append(requestFile);
                String derivedStringAfterAppendingDirAndFileName = derivedStringBuilder.toString();
                String md5 = "";
                try {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    byte[] messageDigest = digest.digest(derivedStringAfterAppendingDirAndFileName.getBytes("UTF-8"));
                    // Each digest byte becomes two hex digits. Masking with 0xFF turns a negative
                    // byte such as -1 into 255 (ff), and a value below 0x10 such as 10 gets a
                    // leading zero (0a). A 16-byte MD5 therefore always yields 32 characters.
                    StringBuilder hexString = new StringBuilder(2 * messageDigest.length);
                    for (byte aMessageDigest : messageDigest) {
                        int h2 = aMessageDigest & 0xFF;
                        if (h2 < 0x10) {
                            hexString.append("0");
                        }
                        hexString.append(Integer.toHexString(h2));
                    }
                    md5 = hexString.toString();
                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException("NoSuchAlgorithmException", e);
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("UnsupportedEncodingException", e);
                }
                // String.hashCode folds the 32 hex characters into an int, which may be negative.
                // The same url, directory and file name always give the same id, so repeating a
                // request replaces the earlier map entry.
                final int downloadId = md5.hashCode();
                downloadRequest.downloadId = downloadId;
                {
                    DownloadQueue manager = DownloadQueue.getInstance();
                    // The request is put into the map before it is submitted, so that lookups by
                    // id, as in the stop and resume branches, can find it.
                    manager.requests.put(downloadRequest.downloadId, downloadRequest);
                    downloadRequest.status = 1;
                    // An atomic counter gives each enqueued request a new, increasing sequence
                    // number.
                    downloadRequest.sequenceNumber = manager.sequence.incrementAndGet();
                    downloadRequest.future = CoreHolder.getInstance().executorProvider.executor.submit(new DownloadTask(downloadRequest));
                }
                // Current downloadId. Helps to pause/resume if required.
                this.downloadId = downloadId;
            }
        }
    }
}
