/*
 * Empty serializable type, of which QiNiuRecordVideoPluginImpl keeps one instance as recordConfig.
 */
package com.zalvidex.happytok.plugins.video;

import java.io.Serializable;

public class QnConfig implements Serializable {
}
