package com.norvarel.qukan.patch.util;

import android.text.TextUtils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataUtils {
    
    /**
     * Compare two strings.
     * 
     * @param first the first string
     * @param second the second string
     * @return true if both are non-null and equal, false if exactly one is null
     *         or they differ
     * @throws IllegalArgumentException if both are null
     */
    static public boolean isStringEqual(String first,String second) {

		MethodTrampoline methodTrampoline = sMethodTrampoline;
		if (methodTrampoline != null) {
			TrampolineResult trampolineResult = methodTrampoline.invoke(9, 6869, null, new Object[]{first, second}, boolean.class);
			if (trampolineResult.handled && !trampolineResult.fallThrough) {
				return (Boolean)trampolineResult.result;
			}
		}


    	if(first == null && second == null){
    		throw new IllegalArgumentException("The input at least has one value is not empty!");
    	}else if(first == null || second == null){
    		return false;
    	}else{
    		return first.equals(second);
    	}
    }
    
    /**
     * Compare two objects.
     * 
     * @param first the first object
     * @param second the second object
     * @return true if both are non-null and equal, false if exactly one is null
     *         or they differ
     * @throws IllegalArgumentException if both are null
     */
    static public boolean isObjectEqual(Object first,Object second) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult trampolineResult = methodTrampoline.invoke(9, 6870, null, new Object[]{first, second}, boolean.class);
            if (trampolineResult.handled && !trampolineResult.fallThrough) {
                return (Boolean)trampolineResult.result;
            }
        }


    	if(first == null && second == null){
    		throw new IllegalArgumentException("The input at least has one value is not empty!");
    	}else if(first == null || second == null){
    		return false;
    	}else{
    		return first.equals(second);
    	}
    }

    /**
     * Create the off-set collection between two hash map collection.
     * 
     * @param base collection to compare.
     * @param patched collection to compare
     * @param addedKeys new added collection
     * @param modifiedKeys modified collection
     */
	static public void diffKeys(Map<String,String> base, Map<String,String> patched, Collection<String> addedKeys, Collection<String> modifiedKeys) {

		MethodTrampoline methodTrampoline = sMethodTrampoline;
		if (methodTrampoline != null) {
			TrampolineResult trampolineResult = methodTrampoline.invoke(9, 6872, null, new Object[]{base, patched, addedKeys, modifiedKeys}, void.class);
			if (trampolineResult.handled && !trampolineResult.fallThrough) {
				return;
			}
		}


        // collection arguments must be non-null and mutable whenever a map has entries. If both
        // maps are null or empty, nothing is added.
        if ((base == null || base.isEmpty()) && (patched == null  || patched.isEmpty())) {
            return;
        } else if (base == null || base.isEmpty()) {
            modifiedKeys.addAll(patched.keySet());
            return;
        } else if (patched == null  || patched.isEmpty()) {
            addedKeys.addAll(base.keySet());
            return;
        }

        // Uses the union of keys, so a key present in only one map is examined too.
        Set<String> globalSet = new HashSet<>();
        globalSet.addAll(base.keySet());
        globalSet.addAll(patched.keySet());

        for (String key : globalSet) {
            String baseValue = base.get(key);
            String patchedValue = patched.get(key);

            // A key stays out of modifiedKeys only when its base value is non-empty and equal to
            // the patched value. The empty check also keeps isStringEqual from seeing two nulls
            // and throwing.
            if (!TextUtils.isEmpty(baseValue) && isStringEqual(baseValue, patchedValue)) {
                //do nothing
            } else {
                modifiedKeys.add(key);

            }

            // The same test on the patched value decides addedKeys. For example, base {a=1} and
            // patched {a=1, b=2} put b in both collections and a in neither.
            if (!TextUtils.isEmpty(patchedValue) && isStringEqual(baseValue, patchedValue)) {
                //do nothing
            } else {
                addedKeys.add(key);

            }
        }
    }
    
    /**
     * Parse string split with ";"
     * @param base root folder
     * @param pathList string
     * @return if match pattern, return line path collection
     *      rule a;b;
     */
	static public List<File> resolvePathList(File base, String pathList) {

		MethodTrampoline methodTrampoline = sMethodTrampoline;
		if (methodTrampoline != null) {
			TrampolineResult trampolineResult = methodTrampoline.invoke(9, 6873, null, new Object[]{base, pathList}, List.class);
			if (trampolineResult.handled && !trampolineResult.fallThrough) {
				return (List<File>)trampolineResult.result;
			}
		}


		List<File> tPathList = new LinkedList<File>();
    	// Segments are resolved against base and empty segments are skipped, so "a;;b;" yields two
    	// files.
    	if (TextUtils.isEmpty(pathList)) {
    		return tPathList;
    	}
    	
    	String tItems[] = pathList.split(";");
    	
    	if (tItems == null || tItems.length <= 0) {
    		return tPathList;
    	}

    	for (String tItem : tItems) {
    		
    		if (TextUtils.isEmpty(tItem)) {
    			continue;
    		}
    		tPathList.add(new File(base, tItem));
    	}
    	
    	return tPathList;
    }
    
    /**
     * Keeps only ASCII letters and digits.
     * 
     * @param origin the string to process
     * @return the processed string
     */
	static public String keepAlphanumeric(String origin) {

		MethodTrampoline methodTrampoline = sMethodTrampoline;
		if (methodTrampoline != null) {
			TrampolineResult trampolineResult = methodTrampoline.invoke(9, 6874, null, new Object[]{origin}, String.class);
			if (trampolineResult.handled && !trampolineResult.fallThrough) {
				return (String)trampolineResult.result;
			}
		}


    	// null and "" are returned unchanged, so null in gives null out.
    	if(TextUtils.isEmpty(origin)){
    		return origin;
    	}
    	
    	final StringBuilder tBuilder = new StringBuilder();
    	char[] tChars = origin.toCharArray();
    	
    	for (char tChar : tChars) {
    		
    		// Only ASCII ranges pass, so accented letters and non-Latin digits are dropped.
    		if ((tChar >= 'a' && tChar <= 'z')
    				|| (tChar >= 'A' && tChar <= 'Z')
    				|| (tChar >= '0' && tChar <= '9')) {
    			tBuilder.append(tChar);
    		}
    	}
    	
    	return tBuilder.toString();
    }

	public static String joinPaths(List<File> paths) {

		MethodTrampoline methodTrampoline = sMethodTrampoline;
		if (methodTrampoline != null) {
			TrampolineResult trampolineResult = methodTrampoline.invoke(9, 6875, null, new Object[]{paths}, String.class);
			if (trampolineResult.handled && !trampolineResult.fallThrough) {
				return (String)trampolineResult.result;
			}
		}


		if (paths == null || paths.isEmpty()) {
			return "";
		}

		StringBuilder builder = new StringBuilder();
		for (File path : paths) {
			// Entries whose name is empty are skipped.
			if (TextUtils.isEmpty(path.getName())) {
				continue;
			}
			// Each absolute path is followed by ';', so the result ends with ';'. For example, [a,
			// b] gives "/abs/a;/abs/b;", which splitPaths reads back because it skips empty
			// segments.
			builder.append(path.getAbsoluteFile()).append(";");
		}
		return builder.toString();
	}

	public static List<File> splitPaths(String paths) {

		MethodTrampoline methodTrampoline = sMethodTrampoline;
		if (methodTrampoline != null) {
			TrampolineResult trampolineResult = methodTrampoline.invoke(9, 6876, null, new Object[]{paths}, List.class);
			if (trampolineResult.handled && !trampolineResult.fallThrough) {
				return (List<File>)trampolineResult.result;
			}
		}


		List<File> tPathList = new LinkedList<File>();
		if (paths == null || paths.isEmpty()) {
			return tPathList;
		}

		String tItems[] = paths.split(";");

		if (tItems == null || tItems.length <= 0) {
			return tPathList;
		}

		for (String tItem : tItems) {
			if (TextUtils.isEmpty(tItem)) {
				continue;
			}
			// Unlike resolvePathList, items are not resolved against a base, so relative entries
			// stay relative to the working directory.
			tPathList.add(new File(tItem));
		}

		return tPathList;
	}

	public static MethodTrampoline sMethodTrampoline;
}
