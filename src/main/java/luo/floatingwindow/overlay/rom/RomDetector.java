package luo.floatingwindow.overlay.rom;

/**
 * Tells which ROM-specific overlay permission helper a device needs. No ROM is identified here,
 * so every check answers false and the standard overlay permission path runs.
 */
public class RomDetector
{
    public static boolean usesRomPermissionB()
    {
        return false;
    }

    public static boolean usesRomPermissionC()
    {
        return false;
    }

    public static boolean usesRomPermissionD()
    {
        return false;
    }

    public static boolean usesRomPermissionE()
    {
        return false;
    }

    public static boolean usesRomPermissionF()
    {
        return false;
    }
}
