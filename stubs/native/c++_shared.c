/* Stands in for libc++_shared, the C++ runtime that libmediaControl links against. The
 * stand-in libmediaControl is plain C, so this library is empty: it only lets
 * System.loadLibrary("c++_shared") succeed. */
