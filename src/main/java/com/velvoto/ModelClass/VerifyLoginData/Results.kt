package com.velvoto.ModelClass.VerifyLoginData

/**
 * verify_login has no caller, so no field of its result is read.
 */
class Results
