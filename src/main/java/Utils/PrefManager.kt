/*
 * Reads and writes typed key-value pairs in the private SharedPreferences file "user_data".
 * Building a PrefManager, directly or through getInstance, opens that file into the companion's
 * shared sharedPreferences field and takes one Editor that every setter reuses. Getters read
 * straight from the file, while each setter, setArray and clear writes synchronously with commit()
 * before returning.
 */
package Utils

import android.content.Context
import android.content.SharedPreferences
import com.velvoto.ModelClass.HomeScreen.State

//PREF_NAME is the sharedpreference name and you can change as per your wish//
class PrefManager(mContext: Context) {
    /**
     * Created once per instance and reused; since each put is followed at once by commit(), no
     * staged change is left waiting between calls.
     */
    val edit: SharedPreferences.Editor

    init {
        // sharedPreferences sits in the companion object, so every new PrefManager reassigns it
        // for all instances, always to the same "user_data" file.
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        edit = sharedPreferences.edit()
    }

    fun getValue(key: String, defaultValue: String): String? {
        return sharedPreferences.getString(key, defaultValue)
    }

    fun getValue(key: String, defaultValue: Int): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    fun getValue(key: String, defaultValue: Long): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    fun getValue(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    fun getValue(key: String, defaultValue: Float): Float {
        return sharedPreferences.getFloat(key, defaultValue)
    }

    fun getStringSet(key: String, stringSet: Set<String>): Set<String>? {
        return sharedPreferences.getStringSet(key, stringSet)
    }

    fun setValue(key: String, value: String) {
        edit.putString(key, value).commit()
    }

    fun setValue(key: String, value: Int) {
        edit.putInt(key, value).commit()
    }

    fun setValue(key: String, value: Long) {
        edit.putLong(key, value).commit()
    }

    fun setValue(key: String, value: Boolean) {
        edit.putBoolean(key, value).commit()
    }

    fun setValue(key: String, value: Float) {
        edit.putFloat(key, value).commit()
    }

    fun setStringSet(key: String, stringSet: Set<String>) {
        edit.putStringSet(key, stringSet).commit()
    }

    /**
     * Only the list's toString() text is stored, built from each State's own toString(); nothing
     * here parses it back into a list.
     */
    fun setArray(key: String, arrayList: ArrayList<State>) {
        edit.putString(key, arrayList.toString()).commit()
    }

    fun clear() {
        // Removes every key in "user_data", including keys written by other code, and writes the
        // change at once.
        edit.clear().commit()
    }

    fun clearquantity() {

    }

    companion object {
        val PREF_NAME = "user_data"
        lateinit var sharedPreferences: SharedPreferences
        private var instance: PrefManager? = null

        @Synchronized
        fun getInstance(context: Context): PrefManager {
            if (instance == null) {
                instance = PrefManager(context)
            }
            return instance as PrefManager
        }
    }
}
