package luo.floatingwindow.overlay.rom;

/**
 * Overlay permission helper of another ROM; checks and requests as RomPermissionB does.
 */
public class RomPermissionE extends RomPermissionB
{
}
