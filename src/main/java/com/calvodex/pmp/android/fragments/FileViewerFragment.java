/*
 * Fragment that fetches a stored file attachment and displays it as text in a WebView. The
 * attachment belongs either to a password or to an account or resource custom field. Arguments
 * choose the file type and the ids. `GetPassword` runs in the background: offline it reads a local
 * file keyed by the password id's hash plus the name, and online it downloads through `pmpUtility`
 * by type and then reads the file through `Encryptor`. The task also sets `uri` and `file_name`,
 * which make the "open with" menu item visible and let it launch an external viewer.
 * `loadFileToWebView` renders plain `.txt` content only and deletes the file afterward.
 */
package com.calvodex.pmp.android.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.persistance.DBContract;
import com.calvodex.pmp.android.util.Encryptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class FileViewerFragment extends BaseFragment {
	/**
	 * Bundle key holding one of the three type constants below; a missing key falls back to
	 * `PASSWORD_FILE`.
	 */
	public static final String FILE_TYPE = "file_type";

	public static final int PASSWORD_FILE = 1;
	public static final int ACCOUNT_CUSTOM_FIELD_FILE = 2;
	public static final int RESOURCE_CUSTOM_FIELD_FILE = 3;

	int fileType = PASSWORD_FILE;
	String file_name = "";
	View parentView = null;
	LinearLayout mContainer; 
	String resourceId, accountId, passwordId, passwordCertificateName;
	String customFieldName = null, customFieldType;
	/**
	 * Stays null until the task locates a file. While null, the "open with" item stays hidden.
	 */
	Uri uri = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The view is cached across view re-creation, so `initFragment` and the fetch run once per
		// instance. A reused view is first removed from its old parent, since a view can only have
		// one parent.
		if(parentView==null) {
			parentView = inflater.inflate(R.layout.layout_file_viewer, null);
			initFragment();
		}
		else if (parentView.getParent() != null) {
			((ViewGroup)parentView.getParent()).removeView(parentView);
		}
		setHasOptionsMenu(true);
		setActionBarListener((SliderBaseActivity) getActivity());
		setActionBarTitle();
		animateContainer();
        return parentView;
    }	

	private void initFragment() {
		readIntent();
		mContainer = (LinearLayout) parentView.findViewById(R.id.webviewLayout);
		initData();
	}

	private void initData() {
		// The task's constructor looks up the loading view, so this must run after `parentView` is
		// inflated.
		pmpUtility.executeAsyncTask(new GetPassword(), new Void[0]);
	}

	/**
	 * Method to show the offline file in the WebView.
	 */
	private void loadOfflineFile() {
		Encryptor encryptor = Encryptor.INSTANCE;
		// The key is the password id's `hashCode` followed by the name; with hash 123 and "a.txt"
		// it is "123a.txt".
		File file = encryptor.readFile(passwordId.hashCode() +passwordCertificateName);
		loadFileToWebView(file);
	}
	
	private void readIntent() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			fileType = bundle.getInt(FILE_TYPE, PASSWORD_FILE);
			passwordCertificateName = bundle.getString("file_name");
			// Which ids are read depends on the type; the resource type leaves `passwordId` null.
			// The custom-field name and column type are read for every type.
			if (fileType == PASSWORD_FILE) {
				passwordId = bundle.getString("password_id");
			} else if (fileType == ACCOUNT_CUSTOM_FIELD_FILE) {
				accountId = bundle.getString("accoutn_id");
				passwordId = bundle.getString("password_id");
			} else if (fileType == RESOURCE_CUSTOM_FIELD_FILE) {
				resourceId = bundle.getString("resource_id");
			}
			customFieldName = bundle.getString("custom_filed_column_name");
			customFieldType = bundle.getString("column_type");
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	class GetPassword extends AsyncTask<Void, Void, File> {
		String fileName = null;
		View loadingView = null;
		
		GetPassword() {
			loadingView = parentView.findViewById(R.id.pageLoadingView);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected File doInBackground(Void... params) {
			File certificateFile = null;
			Encryptor encryptor = null;

			// Offline path, taken when `checkAppModeAndNetworkStatus` returns false. It needs only
			// `passwordId` and builds the URI and file name from the same hash-plus-name key.
			if (!pmpUtility.checkAppModeAndNetworkStatus()) {
				if (passwordId == null) {
					return null;
				}
				file_name = passwordCertificateName;
				uri = Uri.parse(DBContract.BASE_URI + "/"+ (passwordId.hashCode()) + passwordCertificateName);
				encryptor = Encryptor.INSTANCE;
				certificateFile = encryptor.readFile((passwordId.hashCode()) + passwordCertificateName);
			} else {
				// during online
				switch (fileType) {
				case PASSWORD_FILE:
					if (passwordId == null || passwordCertificateName == null) {
						// Returning null leaves only the loading view hidden in `onPostExecute`;
						// nothing is rendered.
						return null;
					}
					certificateFile = pmpUtility.getPasswordCertificate(passwordCertificateName, passwordId);
					break;
				case ACCOUNT_CUSTOM_FIELD_FILE:
					if (accountId == null || customFieldType == null || customFieldName == null) {
						return null;
					}
					certificateFile = pmpUtility.getCustomFieldPasswordCertificate(passwordCertificateName,
							accountId, passwordId, customFieldType, customFieldName, true);
					break;
				case RESOURCE_CUSTOM_FIELD_FILE:
					if (resourceId == null || customFieldType == null || customFieldName == null) {
						return null;
					}
					certificateFile = pmpUtility.getCustomFieldPasswordCertificate(passwordCertificateName,
							resourceId, null, customFieldType, customFieldName, false);
					break;
				default:
					break;
				}
				// The downloaded file's name becomes the displayed name and URI path, and the file
				// is then re-read through `Encryptor` under that name.
				if (certificateFile != null) {
					fileName = certificateFile.getName();
					file_name = fileName;
					uri = Uri.parse(DBContract.BASE_URI + "/" + fileName);
					encryptor = Encryptor.INSTANCE;
					certificateFile = encryptor.readFile(fileName);
				}
			}
			return certificateFile;
		}
		
		@Override
		protected void onPostExecute(File result) {
			super.onPostExecute(result);
			
			loadingView.setVisibility(View.INVISIBLE);
			try {
				// The fragment may have been detached while the task ran, so rendering is skipped
				// without an activity.
				if(result != null && getActivity() != null) {
					loadFileToWebView(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				// Invalidating the menu re-runs `onPrepareOptionsMenu`, which can now show "open
				// with" because `uri` is set. This happens even if rendering threw.
				if(result != null && getActivity() != null) {
					((SliderBaseActivity)getActivity()).supportInvalidateOptionsMenu();
				}
			}
		}
	}

	/**
	 * Method to load file in the web view
	 * @param file
	 */
	private void loadFileToWebView(File file) {
		if (file == null || !file.exists())
			return;
		try {
			WebView webView = (WebView) parentView.findViewById(R.id.fileWebview);
			MimeTypeMap myMime = MimeTypeMap.getSingleton();
			String path = file.getAbsolutePath();
			// Takes the text from the last dot on; "/d/notes.txt" gives ".txt", which
			// `getFileExtensionFromUrl` turns into "txt".
			String extensionString = path.substring(path.lastIndexOf('.'));
			String extension = MimeTypeMap.getFileExtensionFromUrl(extensionString);
			String mimeToSet = myMime.getMimeTypeFromExtension(extension);

			// Both the MIME type must be text/plain and the extension must be "txt", compared
			// ignoring case; anything else shows the unsupported-format view. The `finally` still
			// deletes the file.
			if (!("text/plain").equalsIgnoreCase(mimeToSet) || !("txt").equalsIgnoreCase(extension)) {
				parentView.findViewById(R.id.fileFormatNotSupported).setVisibility(View.VISIBLE);
				return;
			}
			StringBuilder textDataBuilder = new StringBuilder();
			textDataBuilder.append("<html><body>");
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				String textbyLine;
				while ((textbyLine = reader.readLine()) != null) {
					// Escaping shows characters such as < and & literally instead of as markup,
					// and the appended `<br>` keeps the original line breaks.
					textDataBuilder.append(TextUtils.htmlEncode(textbyLine));
					textDataBuilder.append("<br>");
				}
			} finally {
				reader.close();
			}
			textDataBuilder.append("</body></html>");
			webView.loadData(textDataBuilder.toString(), "text/html", "UTF-8");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path after the null and existence check, including the
			// unsupported-format return, so the file is gone after one viewing attempt.
			file.delete();
		}
	}

    @Override
    public void onRemove() {
		
	}

	@Override
	public String getTitle() {
		// The file name taken from the arguments, which may be null.
		return this.passwordCertificateName;
	}

	@Override
	public String getSubTitle() {
		return "";
	}

	private void setActionBarTitle() {
		ActionBarListener actionBarListener = getActionBarListner();
		if(actionBarListener!=null) {
			actionBarListener.setActionBarTitle(getTitle(), false, true);
			actionBarListener.setActionBarSubTitle(getSubTitle(), false, true);
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getMenuInflater().inflate(R.menu.file_viewer_menu, menu);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		invalidateMenu(menu);
		super.onPrepareOptionsMenu(menu);
	}
	
	private void invalidateMenu(Menu menu) {
		SliderBaseActivity activity = (SliderBaseActivity) getActivity();
		boolean drawerOpen = activity.drawerLayout.isDrawerOpen(Gravity.START|Gravity.START);
		// The item appears only when the drawer is closed and a file URI exists.
		menu.findItem(R.id.openWith).setVisible(!drawerOpen && uri != null);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int resId = item.getItemId();
		if (resId == R.id.openWith) {
			if (uri != null) {
				String[] filename_split = file_name.split("\\.");
				MimeTypeMap mime = MimeTypeMap.getSingleton();
				// The MIME type comes from the last dot-separated part of `file_name`, lowercased:
				// "report.PDF" gives "pdf". A name with no dot uses the whole name.
				String mimeType = mime.getMimeTypeFromExtension(filename_split[filename_split.length - 1].toLowerCase());
				try {
					Intent fileIntent = new Intent(Intent.ACTION_VIEW);
					// Grants the receiving app read and write access to `uri`.
					fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);// FLAG_GRANT_READ_URI_PERMISSION is set to access the URI from other application.
					fileIntent.setDataAndType(uri, mimeType);
					fileIntent.putExtra("is_same_application", true);
					PackageManager packageManager = getActivity().getPackageManager();
					// Apps are queried first, so an empty match shows a message instead of
					// starting the activity. `ActivityNotFoundException` is also caught below.
					List<ResolveInfo> activities = packageManager.queryIntentActivities(fileIntent, PackageManager.MATCH_DEFAULT_ONLY);
					if (activities.size() > 0)
						getActivity().startActivity(fileIntent);
					else
						pmpAlert.showMessage(getActivity().getString(R.string.no_application_found_msg), 1);
				} catch (ActivityNotFoundException excep) {
					pmpAlert.showMessage(getActivity().getString(R.string.no_application_found_msg), 1);
				} catch (Exception e) {
					Toast.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
		// The base class's result is returned even after "open with" has been handled.
		return super.onOptionsItemSelected(item);
	}
	
	private void animateContainer() {
		mContainer.setVisibility(View.VISIBLE);
		if(getActivity()!=null) {
			Animation endAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.frag_enter_anim);
			// Overrides whatever duration the animation resource defines.
			endAnimation.setDuration(300);
			mContainer.startAnimation(endAnimation);
		}
	}
}
