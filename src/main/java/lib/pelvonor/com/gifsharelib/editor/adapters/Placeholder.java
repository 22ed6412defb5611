/*
 * Declares an empty package-private class with no fields or methods.
 */
package lib.pelvonor.com.gifsharelib.editor.adapters;

class Placeholder
{
}
