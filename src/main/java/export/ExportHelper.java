package export;

/**
 * Marker that the inventory list hands to the named text export (InwentExportClickListener); it
 * has no members.
 */
public class ExportHelper {
}
