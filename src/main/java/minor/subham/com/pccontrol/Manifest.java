/*
 * Defines the package's custom C2D_MESSAGE permission name as a string constant.
 */
package minor.subham.com.pccontrol;

public final class Manifest
{
       public static final class permission
       {
               public static final String C2D_MESSAGE = "minor.subham.com.pccontrol.permission.C2D_MESSAGE";
          } }
