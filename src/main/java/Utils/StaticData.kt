/*
 * Holds the text keys under which user, session, office, language and service values are stored,
 * plus two conversions of date text. The activity codes "0" to "4" are Strings, not Ints. mFormat
 * is static and turns a Date.toString()-style or dash/slash date into yyyy-MM-dd.
 * convertFormatedDateTime is an instance method that reformats text between any two
 * SimpleDateFormat patterns and falls back to its input.
 */
package Utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class StaticData {
    companion object {
        const val USER_EMAIL = "EMAIL"
        const val USER_FIRST_NAME = "FIRST_NAME"
        const val USER_LAST_NAME = "LAST_NAME"
        const val USER_STATE = "USER_STATE"
        const val USER_STATE_CODE = "USER_STATE_CODE"
        const val USER_COUNTRY = "USER_COUNTRY"
        const val USER_PHONE_NUMBER = "PHONE_NUMBER"
        const val USER_ID = "ID"
        const val USER_TOKEN = "USER_TOKEN"
        const val USER_IMAGE = "USER_IMAGE"
        const val USER_GENDER = "GENDER"
        const val USER_BIRTH_DATE = "BIRTH_DATE"
        const val USER_ADDRESS = "USER_ADDRESS"
        const val USER_CITY = "USER_CITY"
        const val USER_ZIPCODE = "USER_ZIPCODE"


        const val DIVICE_TOKEN = "DIVICE_TOKEN"

        const val IS_LOGIN = "IsLogin"

        const val APP_FIN_OFFICE = "APP_FIN_OFFICE"
        const val APP_FIN_SER = "APP_FIN_SER"
        const val APP_FIN_DESC = "APP_FIN_DESC"
        const val APP_MERCHANT_ID = "MERCHANT_ID"
        const val APP_MERCHANT_ID_VALUE = "YOUR_MERCHANT_ID"


        const val OFFICE_ID = "OFFICE_ID"

        const val DESC_FORM = "DESC_FORM"

        const val OFFICE_NAME = "OFFICE_NAME"

        const val APP_LANGUAGE = "APP_LANGUAGE"

        const val STATE = "STATE"
        const val OFFICES = "OFFICES"
        const val ACTIVITY_CODE = "ACTIVITY_CODE"

        /**
         * Values that a stored ACTIVITY_CODE can hold, kept as text.
         */
        const val ACTIVITY_CODE_ZERO = "0"
        const val ACTIVITY_CODE_ONE = "1"
        const val ACTIVITY_CODE_TWO = "2"
        const val ACTIVITY_CODE_THREE = "3"
        const val ACTIVITY_CODE_FOUR = "4"

        const val SIGN_UP_CODE = "SIGN_UP_CODE"

        const val APP_SERVICES = "APP_SERVICES"
        const val APP_SERVICES_CODE = "APP_SERVICES_CODE"
        const val SERVICE_NAME = "SERVICE_NAME"

        const val PREF_SESSION_TOKEN = "PREF_SESSION_TOKEN"

        const val ABOUTUS_IMAGE = "ABOUTUS_IMAGE"
        const val ABOUTUS_DESC = "ABOUTUS_DESC"


        /**
         * Example: "Thu Dec 17 12:00:00 CET 2026" loses " CET " and gives "2026-12-17".
         * "2021-03-04" becomes "2021/03/04" and returns as "2021-03-04". The exception for
         * unreadable text is not caught here, so it reaches the caller.
         */
        fun mFormat(dt: String): String {
            // The default locale decides the digits and calendar used in the output text.
            val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // A Date.toString()'s zone name (CET, GMT+05:30) is dropped and dashes become slashes
            // before the text reaches Date(String), which reads "Thu Dec 17 12:00:00 2026" and
            // 2021/03/04 but throws IllegalArgumentException on most zone names and on 2021-03-04.
            val correctDate = dt.replace(" [A-Z]{2,5}([+-][0-9:]+)? ".toRegex(), " ").replace("-".toRegex(), "/")
            // With the zone removed, Date(String) reads the time in the device's zone, so the day
            // printed is the day as written.
            val date = Date(correctDate)
            return outputFormat.format(date)
        }

    }
    fun convertFormatedDateTime(dateStr: String, strReadFormat: String, strWriteFormat: String): String {
        var formatedDate = dateStr
        val readFormat =
            SimpleDateFormat(strReadFormat, Locale.getDefault())
        val writeFormat =
            SimpleDateFormat(strWriteFormat, Locale.getDefault())
        // On a ParseException the trace is printed and dateStr comes back unchanged. Reading
        // "2021-03-04" with "dd/MM/yyyy" returns "2021-03-04" as is.
        var date: Date? = null
        try {
            // parse reads from the start and may leave trailing text unread. With "yyyy-MM-dd" as
            // the read pattern and "dd MMM" as the write pattern, "2021-03-04 15:30" yields "04
            // Mar" in an English locale.
            date = readFormat.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        if (date != null) {
            formatedDate = writeFormat.format(date)
        }
        return formatedDate
    }

}
