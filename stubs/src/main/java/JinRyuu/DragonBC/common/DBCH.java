package JinRyuu.DragonBC.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in of the host (DragonBC): the wish lists of Shenron and Porunga, "name;+;amount;+;tag" entries. */
public class DBCH {
    public static List<String> wishS = new ArrayList<String>(Arrays.asList(
            "Zeni;+;10000;+;zeni", "Senzu;+;3;+;item", "TP;+;5000;+;tp", "Inmortalidad;+;ninguno;+;wish"));
    public static List<String> wishP = new ArrayList<String>(Arrays.asList(
            "Zeni;+;20000;+;zeni", "Senzu;+;5;+;item", "TP;+;8000;+;tp"));
}
