// Stand-in for play-services-drive's DriveClient (not served): the app only asks for one.
package com.google.android.gms.drive;

public class DriveClient {
}
