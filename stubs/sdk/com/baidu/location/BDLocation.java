// Stand-in for the Baidu location SDK: a location (only compiled against; nothing starts location here).
package com.baidu.location;

public class BDLocation {
}
