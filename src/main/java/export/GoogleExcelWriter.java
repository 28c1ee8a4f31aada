/*
 * Writes a recorded track to an .xls file under ExcelFolder's directory and returns the file path,
 * or "SD Error!" when storage is unmounted or has less than 1000000 bytes free. writeExcel lays
 * out a title row, three fixed link rows, a header row at index 4 and one data row per track point
 * starting at index 5. Speed, distance and elevation are scaled through UnitSettings. The
 * coordinate list here holds WGS84 points; each is written as is and also converted to BD09 for
 * the last two columns.
 */
package export;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import f.q.e_2;
import f.q.o;
import f.s.i_2;
import f.s.j;
import f.s.l;
import f.s.m;
import f.s.n;

import app.gps.CoordinateConverter2;
import app.gps.GpxDetailParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import luo.digitaldashboardgps_pro.huawei.R;

public class GoogleExcelWriter {
    /**
     * Evaluated once at class load. Only getAvailableSize uses it; the output file goes under
     * ExcelFolder's cache path instead.
     */
    public static String externalRoot = Environment.getExternalStorageDirectory().getPath();


    /**
     * Returns a new format object per call, one for each header cell. A failure inside either try
     * block is printed and swallowed, and the partly configured object is still returned.
     */
    public static i_2 createCellFormat(){
        //单元格样式
        j cellFontStyle=
        new j(j.p, 10,j.r);
        try {
            cellFontStyle.a(e_2.h);//颜色
        } catch (n e) {
            e.printStackTrace();
        }
        i_2 formatB = new i_2(cellFontStyle);
        try {
            formatB.b(f.q.a.d); // 文字水平对齐方式
            formatB.b(o.c); //文字垂直对齐方式
        } catch (n e) {
            e.printStackTrace();
        }
        return formatB;
    }

    public String writeExcel(Context context,List<GpxDetailParser.TrackPoint> gpxPoints,List<LatLng> latLngs,
    UnitSettings unitSettings,String fileName)throws Exception {
        // This check runs before anything touches the disk. The caller receives the string "SD
        // Error!" in place of a path, so it has to test for that value, and a long toast is shown
        // too.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || getAvailableSize()<1000000){
            Toast.makeText(context,"SD Error!",Toast.LENGTH_LONG).show();
            return "SD Error!";
        }
        Resources res = context.getResources();

        // Ten labels for columns 0–9, which the header loop indexes directly. The unit suffixes
        // are taken from unitSettings so that they match the factors used in the data rows.
        String[] header={res.getString(R.string.point),
                res.getString(R.string.current_elapased_time),
                res.getString(R.string.duration),
                res.getString(R.string.current_speed) + "("+unitSettings.speedUnit+")",
                res.getString(R.string.current_distance)+ "("+unitSettings.distanceUnit+")",
                res.getString(R.string.current_altitude)+ "("+unitSettings.altitudeUnit+")",
                res.getString(R.string.lat)+"(WGS84)",
                res.getString(R.string.lon)+"(WGS84)",
                res.getString(R.string.lat)+"(BD09)",
                res.getString(R.string.lon)+"(BD09)"
        };
        File folder = new File(ExcelFolder.getExcelDir(context));
        File fileCsv = new File(folder, fileName + ".xls");
        // FileOutputStream needs the folder to exist. If mkdirs fails, its ignored result means
        // the error appears only when the stream is opened.
        if (!folder.exists()) {
            folder.mkdirs();// 创建 文件夹
        }
        OutputStream os = new FileOutputStream(fileCsv);
        // 创建工作簿
        m workbook=f.m.a(os);
        l sheet=workbook.a(fileName,0);
        sheet.a(0,0,9,0);
        j tileFontStyle=
        new j(j.o, 10,j.r);
        i_2 formatB = new i_2(tileFontStyle);
        // These calls are not wrapped in try blocks, so exceptions propagate out of writeExcel.
        formatB.b(f.q.a.d); // 文字水平对齐方式
        formatB.b(o.c); //文字垂直对齐方式
        // For example, a fileName of "ride" gives a title of "ride (<app name>)".
        f.s.d_2 title= new f.s.d_2(0,0,fileName +
        " ("+res.getString(com.huawei.hms.pay.R.string.app_name)+")",formatB);
        sheet.a(0,1000,false);
        sheet.a(title);//合并第1行



        sheet.a(0,1,9,1);

        j linkFontStyle=
        new j (j.o, 8,j.r);
        i_2 hyperLinkFormat = new i_2(linkFontStyle);
        hyperLinkFormat.b(f.q.a.d); // 文字水平对齐方式
        hyperLinkFormat.b(o.c); //文字垂直对齐方式

        f.s.d_2 linkGp= new f.s.d_2(0,1,"https://store.example/dev/developer" ,hyperLinkFormat);
        sheet.a(1,500,false);
        sheet.a(linkGp);//合并第2行

        sheet.a(0,2,9,2);
        f.s.d_2 linkVmall= new f.s.d_2(0,2,"http://appmarket.example/app/app-page" ,hyperLinkFormat);
        sheet.a(2,500,false);
        sheet.a(linkVmall);//合并第3行


        sheet.a(0,3,9,3);
        f.s.d_2 linkGpxscan= new f.s.d_2(0,3,"http://tracktools.example" ,hyperLinkFormat);
        sheet.a(3,500,false);
        sheet.a(linkGpxscan);//合并第4行

        for (int i = 0; i < 10; i++) {
            /*
             * 设置列宽，并将表头header[i]写入第i列、第5行。
             */
            if(i==0){
                // Column 0 carries only the point number, so it is set narrower (10) than the data
                // columns (20).
                sheet.b(i,10);
            }
            else{
                sheet.b(i,20);
            }

            sheet.a(new f.s.d_2(i, 4, header[i],createCellFormat()));
        }

        // 写具体内容。
        for(int i=0;i<(gpxPoints.size());i++){
            // Row i + 5 holds point i. latLngs is indexed in step with gpxPoints, so it must be at
            // least as long. Numbering starts at "1" for i = 0.
            sheet.a(new f.s.d_2(0,i+5,""+(i+1)));// 序号
            sheet.a(new f.s.d_2(1,i+5,gpxPoints.get(i).elapsed));
            sheet.a(new f.s.d_2(2,i+5,gpxPoints.get(i).time));
            // Multiplying by 3.6 converts metres per second to km/h before the unit factor. For
            // example, 5 gives about 18 with default settings.
            sheet.a(new f.s.d_2(3,i+5,""+gpxPoints.get(i).speed*3.6f*unitSettings.speedFactor));
            // Multiplying by 0.001 converts metres to kilometres first. For example, 1200 gives
            // about 1.2 with factor 1.
            sheet.a(new f.s.d_2(4,i+5,""+gpxPoints.get(i).distance*0.001f*unitSettings.distanceFactor));
            sheet.a(new f.s.d_2(5,i+5,""+gpxPoints.get(i).elevation*unitSettings.altitudeFactor));

            // The input points are WGS84 and are written raw to columns 6 and 7. wgs84ToBd09
            // returns latitude at index 0 and longitude at index 1, which fill the BD09 columns 8
            // and 9.
            double[] g_bd09=CoordinateConverter2.wgs84ToBd09(latLngs.get(i).latitude, latLngs.get(i).longitude);
            sheet.a(new f.s.d_2(6,i+5,""+ latLngs.get(i).latitude));
            sheet.a(new f.s.d_2(7,i+5,""+ latLngs.get(i).longitude));
            sheet.a(new f.s.d_2(8,i+5,""+g_bd09[0]));
            sheet.a(new f.s.d_2(9,i+5,""+g_bd09[1]));

        }

        workbook.c();  //写入文件
        workbook.b();
        // The stream is closed last, after both workbook calls, because the first of them writes
        // the file through os.
        os.close();

        return fileCsv.getPath();


    }
    private static long getAvailableSize() {
        StatFs mExternal = new StatFs(externalRoot);
        // The long casts keep large volumes from overflowing. For example, 4096 × 1,000,000 blocks
        // is 4,096,000,000 bytes, which exceeds the int range.
        long availableSize = (long) mExternal.getBlockSize() * (long) mExternal.getAvailableBlocks();
        return availableSize;
    }

}
