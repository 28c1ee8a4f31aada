/*
 * Lets the user choose which installed launcher apps the floating speedometer should appear over.
 * The main list shows the default map apps plus the user's own picks, and a floating button opens
 * a dialog listing every other launchable app. Both lists come from loadAppLists, which runs on a
 * background thread and splits the launcher query into those two groups; the results are handed
 * back to the UI thread. Ticking or unticking an item in either list goes through setAppSelected,
 * which saves the whole selection and makes a connected AppDetectionService reload it. Cancelling
 * the dialog reloads the main list, so newly picked apps move into it.
 */
package luo.floatingwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import luo.digitaldashboardgps.BaseAppCompatActivity;
import luo.digitaldashboardgps_pro.huawei.R;

public class ActivitySelectApps extends BaseAppCompatActivity
{
    private String TAG = "ActivitySelectApps";
    /**
     * In-memory copy of the saved selection, loaded once in onCreate and written back whole on
     * every change.
     */
    private List<String> selectedPackages;
    /**
     * Both lists are rebuilt by loadAppLists on a worker thread and read on the UI thread
     * afterwards.
     */
    private List<ResolveInfo> mapApps;
    private List<ResolveInfo> otherApps;
    private SelectAppsAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private FloatingActionButton selectDialogButton;
    /**
     * State var to indicate if apps are being reloaded.
     */
    private boolean reloadingMapApps = false;
    /**
     * State var to indicate if select apps dialog is being displayed.
     */
    private boolean showingSelectDialog = false;

    /**
     * 获取系统中安装的所有能够启动的应用，即具备能够启动Activity的Intent筛选标志
     *
     * @param context
     * @return 所有符合条件的包名集合
     */
    private List<ResolveInfo> queryLauncherApps(Context context)
    {
        List<String> installedApps = new ArrayList<>();
        Intent intent = new Intent();

        //过滤器的Action
        intent.setAction(Intent.ACTION_MAIN);
        //指定必须包含的Category
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        //ResolveInfo--An object containing resolved information returned from a PackageManager.resolveActivity()
        List<ResolveInfo> packages = context.getPackageManager().queryIntentActivities(intent, 0);

        // Each returned entry is one launcher activity, so a package with several launcher entries
        // appears more than once.
        return packages;
    }


    private void reloadMapApps()
    {
        System.out.println(TAG + ":reloadMapApps");

        // The flag drops repeat pulls while a load is running; the spinner stays on until the
        // running load finishes.
        if (!reloadingMapApps)
        {
            reloadingMapApps = true;
            new Thread(() ->
            {
                loadAppLists(ActivitySelectApps.this);
                // Adapter and spinner changes must run on the UI thread, so the results are posted
                // back; the flag is cleared only there, after the adapter has the new list.
                runOnUiThread(() ->
                {
                    adapter.setApps(mapApps);
                    refreshLayout.setRefreshing(false);
                    reloadingMapApps = false;
                });
            }).start();
        }
    }

    private void showSelectDialog()
    {
        // Button taps while the dialog is loading or open are ignored; the flag is cleared only by
        // the dialog's cancel listener.
        if (!showingSelectDialog)
        {
            showingSelectDialog = true;
            new Thread(() ->
            {
                // The lists are reloaded before the dialog opens, so it shows the apps that are
                // installed now and not already in the main list.
                loadAppLists(ActivitySelectApps.this);
                runOnUiThread(() ->
                {
                    AlertDialog.Builder selectAppsDialog = new AlertDialog.Builder(ActivitySelectApps.this);
                    selectAppsDialog.setTitle(R.string.select_apps);
                    selectAppsDialog.setIcon(R.drawable.ic_apps_white_48px);
                    View contentView = LayoutInflater.from(ActivitySelectApps.this).inflate(R.layout.dialog_select_app, null);
                    RecyclerView rv = contentView.findViewById(R.id.recyclerview);
                    // The dialog gets its own adapter, but its item clicks still call this
                    // activity's setAppSelected, so choices land in the same saved selection.
                    SelectAppsAdapter selectAppsAdapter = new SelectAppsAdapter();
                    rv.setAdapter(selectAppsAdapter);
                    rv.setLayoutManager(new LinearLayoutManager(ActivitySelectApps.this));
                    selectAppsAdapter.setApps(otherApps);
                    selectAppsDialog.setView(contentView);
                    AlertDialog dialog = selectAppsDialog.create();
                    // Cancelling turns the spinner back on and reloads the main list, which is how
                    // apps picked in the dialog show up there.
                    dialog.setOnCancelListener(dialogInterface ->
                    {
                        refreshLayout.setRefreshing(true);
                        reloadMapApps();
                        showingSelectDialog = false;
                    });
                    dialog.show();
                    refreshLayout.setRefreshing(false);
                });
            }).start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_select_apps);

        selectedPackages = FloatWindowPrefs.getSelectedPackages(this);


        RecyclerView rv = (RecyclerView) findViewById(R.id.recyclerview);// 获取RecyclerView控件
        adapter = new SelectAppsAdapter();
        rv.setAdapter(adapter);//为RecyclerView指定Adapter
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);// 线性布局（默认垂直）
        rv.setLayoutManager(linearLayoutManager); // 为RecyclerView指定布局管理器


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        refreshLayout.setOnRefreshListener(() -> reloadMapApps());
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        // The first load starts right away with the spinner already showing; reloadMapApps turns
        // it off when it finishes.
        refreshLayout.setRefreshing(true);
        reloadMapApps();

        selectDialogButton = (FloatingActionButton) findViewById(R.id.show_select_dialog);
        selectDialogButton.setOnClickListener(view ->
        {
            refreshLayout.setRefreshing(true);
            showSelectDialog();
        });
    }

    /**
     * This method is called by the adapter every time when checkbox is selected/unselected.
     * It adds or removes the associated resolve info or package from selected packages preference.
     * And saves it.
     *
     * @param ri       resolve info.
     * @param selected {@code true} if selected otherwise {@code false}
     */
    private void setAppSelected(ResolveInfo ri, boolean selected)
    {
        String pkg = ri.activityInfo.packageName;

        // Entries with a null or empty package name are ignored, and nothing is saved for them.
        if (pkg != null && !pkg.isEmpty())
        {
            if (selected)
            {
                selectedPackages.add(ri.activityInfo.packageName);
            } else
            {
                selectedPackages.remove(ri.activityInfo.packageName);
            }

            // The whole list is saved on every toggle; the detection service, when connected,
            // reads it again so the overlay follows the new choice without a restart.
            FloatWindowPrefs.saveSelectedPackages(ActivitySelectApps.this, selectedPackages);
            if (AppDetectionService.getInstance() != null)
            {
                AppDetectionService.getInstance().refreshAllowedPackages();
            }
        }
    }


    /***
     * 获取系统中安装的所有能够启动的应用，分成两个集合。
     * mapApps：默认地图APP与用户选择的APP
     * otherApps：选择应用弹窗显示的其他所有APP
     */
    private void loadAppLists(Context context)
    {
        List<String> defaultMapApps = FloatWindowPrefs.getDefaultMapApps();
        System.out.println(TAG + ":defaultMapApps:" + defaultMapApps.toString());

        List<String> selectApps = FloatWindowPrefs.getSelectedPackages(context);
        System.out.println(TAG + ":selectApps:" + selectApps.toString());
        // Selected packages that are already defaults are removed so the combined list holds each
        // package once; for example, defaults [X, Y] and selected [Y, Z] leave [Z].
        for (Iterator<String> itSelectApps = selectApps.iterator(); itSelectApps.hasNext(); )
        {
            String selectApp = itSelectApps.next();
            System.out.println("itSelectApps.next()=" + selectApp);
            // 去掉已在默认地图APP中的包名
            if (WindowUtils.contains(defaultMapApps, selectApp))
            {
                itSelectApps.remove();
            }
        }

        //要显示的所有App
        List<String> allDisplayApps = FloatWindowPrefs.getDefaultMapApps();
        // Order matters: defaults come first, then the remaining picks, and the main list keeps
        // this order; with the example above it is [X, Y, Z].
        allDisplayApps.addAll(selectApps);
        System.out.println(TAG + ":allDisplayApps:" + allDisplayApps.toString());


        //获取所有“能启动的的App”
        List<ResolveInfo> installedApps = queryLauncherApps(context);
        List<ResolveInfo> mapApps = new ArrayList<>();


        // For each wanted package, the first installed launcher entry with that package is moved
        // from installedApps into mapApps. Packages that are not installed find no match and are
        // skipped, so if Y is missing, mapApps becomes [X, Z].
        for (Iterator<String> it = allDisplayApps.iterator(); it.hasNext(); )
        {
            String app = it.next();

            for (Iterator<ResolveInfo> itt = installedApps.iterator(); itt.hasNext(); )
            {
                ResolveInfo ri = itt.next();

                if (app.equals(ri.activityInfo.packageName))
                {
                    mapApps.add(ri);
                    itt.remove();
                    it.remove();
                    // Stopping at the first match means that, for a package with several launcher
                    // entries, the others stay in installedApps and appear in the dialog list.
                    break;
                }
            }
        }

        this.mapApps = mapApps;
        System.out.println(TAG + ":mMapAppsList:" + this.mapApps.toString());

        //其他能启动的为一类
        otherApps = installedApps;
        System.out.println(TAG + ":mOtherAppsList:" + otherApps.toString());
    }


    /**
     * Adapter to display and manage installed apps.
     */
    private class SelectAppsAdapter extends RecyclerView.Adapter<SelectAppsAdapter.AppViewHolder>
    {

        /**
         * Holds the very list passed to setApps; positions from clicks and binds index into it
         * directly.
         */
        private List<ResolveInfo> apps;
        private PackageManager packageManager;


        /**
         * View holder for the resolved app item.
         */
        class AppViewHolder extends RecyclerView.ViewHolder
        {
            ImageView icon;
            TextView name;
            TextView desc;
            CheckBox checkBox;

            public AppViewHolder(View itemView)
            {
                super(itemView);
                icon = itemView.findViewById(R.id.image_app);
                name = (TextView) itemView.findViewById(R.id.text_name);
                desc = (TextView) itemView.findViewById(R.id.text_desc);
                checkBox = itemView.findViewById(android.support.design.R.id.checkbox);

                itemView.setOnClickListener(v ->
                {
                    // The position is looked up at click time because items may have moved since
                    // binding; NO_POSITION means the item is being removed or the data set just
                    // changed, so the click is dropped.
                    int pos = this.getAdapterPosition();

                    if (pos == RecyclerView.NO_POSITION)
                    {
                        return;
                    }

                    // This app's own package can never be selected; clicks on it are dropped
                    // before the checkbox changes.
                    String pkg = apps.get(pos).activityInfo.packageName;

                    // 本应用不可选择
                    if (pkg.equals("luo.digitaldashboardgps_pro.huawei"))
                    {
                        return;
                    }
                    // The checkbox is toggled first, so its new state is the one that gets saved.
                    checkBox.toggle();

                    if (pos != RecyclerView.NO_POSITION)
                        setAppSelected(SelectAppsAdapter.this.apps.get(pos), checkBox.isChecked());
                });
            }
        }


        public SelectAppsAdapter()
        {
            //调用setHasStableIds(true);必须重写该方法，
            // 来设置使用itemId的key对应的id号，来判断在清空列表时动画特效如何更新
            setHasStableIds(true);
            apps = new ArrayList<>();
            packageManager = getPackageManager();
        }

        /**
         * override to return the package name hashcode as id.
         *
         * @param position item position.
         * @return id for the item.
         */
        @Override
        public long getItemId(int position)
        {
            // Stable ids are enabled in the constructor, so each item gets a fixed id, here the
            // hash of its package name.
            return this.apps.get(position).activityInfo.packageName.hashCode();
        }

        public void setApps(List<ResolveInfo> theApps)
        {
            // Null is turned into an empty list, so the other adapter methods never meet null.
            if (theApps == null)
            {
                this.apps = new ArrayList<>();

            } else
            {
                this.apps = theApps;
            }

            // Notifies the attached observers that the underlying data has been changed
            // and any View reflecting the data set should refresh itself.
            notifyDataSetChanged();
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = getLayoutInflater().inflate(R.layout.list_item_app, parent, false);
            return new AppViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position)
        {
            ResolveInfo app = this.apps.get(position);
            //---从PackageManager获取应用Icon图片---
            holder.icon.setImageDrawable(app.loadIcon(packageManager));
            holder.name.setText(app.loadLabel(packageManager));

            String pkg = app.activityInfo.packageName;
            holder.desc.setText(pkg);
            // The checked state is read from the saved preferences on every bind, not from
            // selectedPackages, so both lists reflect the last saved toggle.
            holder.checkBox.setChecked(WindowUtils.contains(FloatWindowPrefs.getSelectedPackages(ActivitySelectApps.this), pkg));

            // Holders are recycled, so the checkbox must be enabled again for every other app
            // after being disabled on this app's own row.
            if (app.activityInfo.packageName.equals("luo.digitaldashboardgps_pro.huawei"))
            {
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(false);
            } else
            {
                holder.checkBox.setEnabled(true);
            }
        }

        @Override
        public int getItemCount()
        {
            return apps.size();
        }
    }
}
