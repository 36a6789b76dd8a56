package com.ralmerex.argun_en;

/**
 * StartOut Controller.
 */
public class AppStartController {
}
