/*
 * Declares the two update targets, Fota at ordinal 0 and FileSystem at 1.
 */
package fota;

public enum FotaTarget
{
    Fota        ,
    FileSystem  ,
}
