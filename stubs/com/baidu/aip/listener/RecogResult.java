// Stand-in for the recognition result of Baidu's speech demo.
package com.baidu.aip.listener;

public class RecogResult {
}
