package com.bn;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/**
 * Configuración centralizada de Better Namekians.
 *
 * Cada sistema del addon tiene su categoría con comentarios explicativos en el
 * .cfg. El resto de clases leen los valores de estos static fields (parseados
 * una sola vez al cargar). Para cambiar un valor: editar el .cfg y reiniciar el
 * servidor (en local: reiniciar el cliente).
 */
public class BNConfig {

    // ── Categorías (nombres de categoría de Forge Configuration) ─────────────
    public static final String CAT_REGEN      = "regeneracion_namekiana";
    /**
     * Category names are the section keys in the .cfg file. Renaming one makes Forge read a new,
     * empty section, so its values fall back to the defaults.
     */
    public static final String CAT_ABILITY    = "tecnica_regeneracion";
    public static final String CAT_HEAL       = "curacion_a_otros";

    // ── Regeneración de cuerpo de los Namekianos ─────────────────────────────
    /** Activa o desactiva el extra de regeneración de los Namekianos. */
    public static boolean regenEnabled = true;
    /**
     * MULTIPLICADOR TOTAL de la regeneración de cuerpo del Namekiano respecto a
     * las demás razas. 3.0 = el Namekiano cura 3 veces más rápido que el resto.
     * Diseño: queda por encima de todas las razas pero POR DEBAJO del Majin, cuya
     * SuperRegeneración nativa de DBC cura porcentajes del cuerpo por ventana.
     * El addon aplica la parte EXTRA (multiplicador - 1) encima de la regeneración
     * nativa. 1.0 = sin diferencia. El tope es siempre el cuerpo máximo de DBC.
     */
    public static float regenMultiplier = 3.0f;
    /**
     * Cada cuántos ticks se aplica el extra. 100 ticks = 5 segundos, la MISMA
     * ventana que usa la regeneración nativa de DBC (JRMCoreComTickH). Bajar este
     * valor hace al Namekiano aún más rápido que el multiplicador nominal.
     */
    public static int regenIntervalTicks = 100;

    // ── Técnica de regeneración activa (mantener la tecla) ───────────────────
    public static boolean abilityEnabled = true;
    /**
     * Segundos que tarda la técnica en curar de 0 al cuerpo MÁXIMO manteniendo la
     * tecla. 10.0 = curación completa en 10 segundos (200 ticks). Cada tick cura
     * maxBody/200, mínimo 1 punto.
     */
    public static float abilityHealSeconds = 10.0f;
    /**
     * Coste de KI por tick, como % del ki MÁXIMO del jugador (mínimo 1 punto por
     * tick). Con 0.25 → 5% del ki máx por segundo → una curación completa de 10 s
     * gasta ~50% del ki máximo.
     */
    public static float abilityKiCostPercentPerTick = 0.25f;
    /**
     * Coste de ESTAMINA por tick, como % de la estamina MÁXIMA (mínimo 1 por
     * tick). Con 0.4 → 8% por segundo → una curación completa de 10 s gasta ~80%
     * de la estamina.
     *
     * NOTA: la tasa de curación de la config corresponde al NIVEL MÁXIMO de la
     * skill NamekianRegeneration (5): a nivel N cura (N/5 de esa tasa). Los costes
     * NO cambian con el nivel.
     */
    public static float abilityStaminaCostPercentPerTick = 0.4f;

    // ── Curación a otros (skill NamekianHealing) ─────────────────────────────
    /**
     * Distancia máxima (bloques) al objetivo para engancharlo. Con 0.5 era
     * imposible en la práctica: los jugadores se empujan al tocarse.
     */
    public static float healOthersRange = 2.0f;
    /**
     * Segundos continuos de cercanía + tecla pulsada antes de empezar a curar al
     * objetivo. Alejarse o cambiar de objetivo resetea este temporizador.
     */
    public static float healOthersWarmupSeconds = 2.0f;
    /**
     * Segundos de curación continua necesarios para reducir 1 segundo de KO del
     * objetivo, al NIVEL MÁXIMO (10) de NamekianHealing.
     * A nivel N tarda 10/N veces más. 20.0 = 1 s de KO por cada 20 s curando.
     */
    public static float healOthersKoRatioSeconds = 20.0f;

    // ── Rangos: mejoras de deseos (para todo el server) y vigilancia Kami ───
    public static final String CAT_SPHERES  = "esferas_de_rango";
    /**
     * Same rule as the other category keys: renaming this orphans the values already saved in the
     * file.
     */
    public static final String CAT_KAMI     = "vigilancia_kami";

    /**
     * Horas REALES entre invocaciones de rango (Patriarca y Kami tienen cooldown
     * propio). Persiste entre reinicios.
     */
    public static float sphereCooldownHours = 24.0f;
    /**
     * Factor de CALIDAD de los deseos por nivel de mejora (/namekian upgrade):
     * cantidades = base x factor^(nivel-1). 2.0 → nivel 1 = cantidad actual del
     * server, nivel 2 = x2, nivel 3 = x4.
     */
    public static float wishQualityMultiplierPerLevel = 2.0f;

    /**
     * Minutos mínimos entre vigilancias del Kami al MISMO jugador. El registro es
     * en memoria: se resetea al reiniciar el servidor.
     */
    public static float kamiWatchCooldownMinutes = 30.0f;

    // ── Patriarca: suspensión al morir y plazo para ser renombrado ──────────
    public static final String CAT_PATRIARCH = "patriarca";
    /**
     * Al morir, el Patriarca sigue siendo Patriarca pero queda SUSPENDIDO. Tiene
     * este plazo REAL (en horas) para ser renombrado con /namekian setpatriarch.
     * Si no lo renombran a tiempo, pierde todas sus mejoras (Porunga y bendición
     * vuelven a nivel 1). Persiste entre reinicios.
     * Mientras está muerto, solo puede bendecir a objetivos que estén en el
     * «más allá» (dimensión otherWorld de DBC).
     */
    public static float patriarchReviveHours = 48.0f;

    // ── Destitución del Kami: inactividad + votación en vivo + resurrección ─
    public static final String CAT_CHALLENGE = "destitucion_kami";
    /** Días reales sin conectarse para destituir al Kami directamente (sin votación). */
    public static float kamiInactivityDays = 7.0f;
    /** Mínimo de jugadores CONECTADOS al cierre de la votación para que sea válida. */
    public static int kamiVoteMinPlayers = 3;
    /** Duración de la votación en minutos. */
    public static float kamiVoteDurationMinutes = 5.0f;
    /**
     * Horas mínimas entre desafíos al Kami. En memoria: se resetea al reiniciar
     * el servidor (mismo criterio que el cooldown de vigilancia Kami-jugador).
     */
    public static float kamiChallengeCooldownHours = 24.0f;
    /**
     * Al morir, el Kami queda SUSPENDIDO conservando sus mejoras. Si RESUCITA
     * en estas horas reales, recupera todo. Si no resucita ni se nombra un nuevo
     * Kami, el rango queda VACÍO (la Tierra sin Guardián) y sus mejoras (Shenron
     * y detección) se resetean. Persiste entre reinicios.
     */
    public static float kamiReviveHours = 48.0f;

    /**
     * Carga (o crea) el .cfg y vuelca los valores a los static fields. Llamar una
     * vez en {@code preInit}.
     */
    public static void load(File file) {
        // A new Configuration is built on every call, and the static fields below are only
        // refreshed when this method runs. Field initializers are just the values used before
        // load; keep them equal to the defaults passed to each getter.
        Configuration cfg = new Configuration(file);
        try {
            cfg.load();

            // ── Regeneración ─────────────────────────────────────────────────
            cfg.setCategoryComment(CAT_REGEN,
                "Regeneracion pasiva de cuerpo (jrmcBdy) para jugadores Namekianos.\n"
                + "El extra se aplica SOLO cuando la regeneracion nativa de DBC tambien aplicaria:\n"
                + "config 'hregen' de JRMCore activa, comida > 0, forma base, fuera de combate y sin heat.\n"
                + "Nunca cura por encima del cuerpo maximo de DBC.");

            // The third argument is the default written to a new file. Values out of the given
            // range are clamped by Forge.
            regenEnabled = cfg.getBoolean("regenEnabled", CAT_REGEN, true,
                "Activa/desactiva la regeneracion mejorada de los Namekianos.");

            // The lower bound of 1.0 keeps the extra part (multiplier - 1) from going negative.
            // With the default 3.0 the extra is 2.0, twice the native amount on top of it.
            regenMultiplier = cfg.getFloat("regenMultiplier", CAT_REGEN, 3.0f, 1.0f, 100.0f,
                "Multiplicador TOTAL de regeneracion de cuerpo del Namekiano respecto a las demas razas.\n"
                + "3.0 = cura 3 veces mas rapido que el resto. 1.0 = igual que el resto (sin extra).\n"
                + "El addon anade la parte extra (multiplicador - 1) encima de la regeneracion nativa de DBC.\n"
                + "Diseno: el Namekiano queda por ENCIMA de todas las razas pero por DEBAJO del Majin,\n"
                + "cuya SuperRegeneracion nativa cura porcentajes del cuerpo por ventana (gastando ki).");

            // Clamped to 20..1200 ticks, which is 1 to 60 seconds at 20 ticks per second.
            regenIntervalTicks = cfg.getInt("regenIntervalTicks", CAT_REGEN, 100, 20, 1200,
                "Cada cuantos ticks se aplica el extra. 100 ticks = 5 segundos, la MISMA ventana que usa\n"
                + "la regeneracion nativa de DBC (JRMCoreComTickH). Bajarlo hace al Namekiano aun mas rapido\n"
                + "que el multiplicador nominal; subirlo lo hace mas lento.");

            // ── Técnica activa ───────────────────────────────────────────────
            cfg.setCategoryComment(CAT_ABILITY,
                "Tecnica ACTIVA de Regeneracion Namekiana (mantener la tecla, por defecto N).\n"
                + "Mientras se mantiene: cura el cuerpo (jrmcBdy) muy rapido consumiendo ki y estamina\n"
                + "cada tick (20 ticks = 1 segundo). Se cancela sola si el ki o la estamina no alcanzan\n"
                + "para pagar el tick (nunca deja valores negativos). Solo jugadores Namekianos.");

            abilityEnabled = cfg.getBoolean("abilityEnabled", CAT_ABILITY, true,
                "Activa/desactiva la tecnica de regeneracion activa.");

            // The lower bound of 1.0 keeps the heal time positive. 10 s x 20 ticks = 200 ticks, so
            // a body of 5000 heals 25 per tick.
            abilityHealSeconds = cfg.getFloat("abilityHealSeconds", CAT_ABILITY, 10.0f, 1.0f, 600.0f,
                "Tasa de curacion: segundos que tarda en curar de 0 al cuerpo MAXIMO manteniendo la tecla.\n"
                + "10.0 = curacion completa en 10 segundos (cura maxBody/200 por tick, minimo 1).");

            // The per-tick percent scales with 20 ticks per second: 0.25 x 20 = 5% per second, and
            // 5% x 10 s = 50%. 0 is allowed, but the minimum of 1 point per tick still applies.
            abilityKiCostPercentPerTick = cfg.getFloat("abilityKiCostPercentPerTick", CAT_ABILITY,
                0.25f, 0.0f, 100.0f,
                "Coste de KI por tick, en % del ki MAXIMO del jugador (minimo 1 punto por tick).\n"
                + "0.25 = 5% del ki maximo por segundo -> una curacion completa de 10 s gasta ~50% del ki.");

            // 0.4 x 20 = 8% per second, and 8% x 10 s = 80% of maximum stamina for a full heal at
            // the default rate.
            abilityStaminaCostPercentPerTick = cfg.getFloat("abilityStaminaCostPercentPerTick", CAT_ABILITY,
                0.4f, 0.0f, 100.0f,
                "Coste de ESTAMINA por tick, en % de la estamina MAXIMA (minimo 1 punto por tick).\n"
                + "0.4 = 8% por segundo -> una curacion completa de 10 s gasta ~80% de la estamina.\n"
                + "NOTA: la tasa de curacion de la config corresponde al NIVEL MAXIMO de la skill\n"
                + "NamekianRegeneration (5): a nivel N cura N/5 de esa tasa. Los costes no cambian con el nivel.");

            // ── Curación a otros ─────────────────────────────────────────────
            cfg.setCategoryComment(CAT_HEAL,
                "Skill dependiente NamekianHealing (NH, 10 niveles): con la MISMA tecla, si hay otro\n"
                + "jugador pegado a ti durante el warmup, la curacion se REDIRIGE a el (el mas cercano,\n"
                + "uno a la vez). Consciente y herido: cura su cuerpo (a nivel N cura N/10 de la tasa).\n"
                + "En KO: reduce su tiempo de inconsciencia (1 unidad interna de KO de DBC = 5 segundos).");

            // Clamped to 0.5..10 blocks. With the 1.5x hysteresis, the default 2.0 keeps a locked
            // target until it is 3.0 blocks away.
            healOthersRange = cfg.getFloat("healOthersRange", CAT_HEAL, 2.0f, 0.5f, 10.0f,
                "Distancia maxima (en bloques) al objetivo para engancharlo. Con 0.5 era imposible en la\n"
                + "practica (los jugadores se empujan al tocarse), por eso el default es 2.0. Una vez\n"
                + "fijado, el objetivo se mantiene hasta 1.5x esta distancia (histeresis anti-empujones).");

            // 0 is allowed and means healing starts as soon as a target is in range.
            healOthersWarmupSeconds = cfg.getFloat("healOthersWarmupSeconds", CAT_HEAL, 2.0f, 0.0f, 60.0f,
                "Segundos continuos de cercania + tecla pulsada antes de empezar a curar al objetivo.\n"
                + "Alejarse o cambiar de objetivo resetea este temporizador.");

            // The lower bound of 0.1 keeps the ratio positive. At level 10 the default 20.0 gives
            // 1 s of KO per 20 s; at level 5, N/10 means 40 s.
            healOthersKoRatioSeconds = cfg.getFloat("healOthersKoRatioSeconds", CAT_HEAL, 20.0f, 0.1f, 3600.0f,
                "Segundos de curacion continua necesarios para reducir 1 segundo de KO del objetivo,\n"
                + "al NIVEL MAXIMO (10) de NamekianHealing (a nivel N rinde N/10). 20.0 = 1 s de KO por\n"
                + "cada 20 s curando. Para que se note mas, baja el valor (p. ej. 2.0).");

            // ── Esferas de rango (mejoras e invocación propia) ───
            cfg.setCategoryComment(CAT_SPHERES,
                "Mejoras de deseos (PARA TODO EL SERVER) e invocacion propia del Patriarca/Kami.\n"
                + "wishcount 1..3: el Shenron natural da 1/2/3 deseos y el Porunga natural 3/4/5\n"
                + "(la invocacion de rango /namekian summonspheres siempre llama a Porunga).\n"
                + "wishquality 1..3: multiplica las CANTIDADES de los deseos de item de ambas listas.\n"
                + "Mejoras via /namekian upgrade (admin; GUI con coste TP en la Fase 9).");

            sphereCooldownHours = cfg.getFloat("sphereCooldownHours", CAT_SPHERES, 24.0f, 0.1f, 720.0f,
                "Horas REALES entre invocaciones (por rango: Patriarca y Kami tienen cooldown propio).\n"
                + "Persiste entre reinicios (se guarda la hora de epoca de la ultima invocacion).");

            // quantity = base x factor^(level-1). With 2.0: level 1 = x1, level 2 = x2, level 3 =
            // x4. A factor of 1.0 makes every level equal.
            wishQualityMultiplierPerLevel = cfg.getFloat("wishQualityMultiplierPerLevel", CAT_SPHERES,
                2.0f, 1.0f, 10.0f,
                "Factor de la mejora de CALIDAD por nivel: cantidades = base x factor^(nivel-1).\n"
                + "2.0 -> nivel 1 = x1 (config actual del server), nivel 2 = x2, nivel 3 = x4.\n"
                + "La base se captura al arrancar (respeta el tuning de otros addons como DBNH).");

            // ── Vigilancia Kami ──────────────────────────────────────────────
            cfg.setCategoryComment(CAT_KAMI,
                "Vigilancia del Kami (F7 Parte A: deteccion). El Kami solo percibe a jugadores en la\n"
                + "Tierra de DBC cuyo ki actual supere el umbral: 100% - 10% x nivel de deteccion (0-5).\n"
                + "Nivel via /namekian kamidetectupgrade (admin; GUI en Fase 9c).");

            // 0 is allowed and means the same player can be watched again right away.
            kamiWatchCooldownMinutes = cfg.getFloat("kamiWatchCooldownMinutes", CAT_KAMI, 30.0f,
                0.0f, 1440.0f,
                "Minutos de espera antes de poder volver a vigilar AL MISMO jugador (otros objetivos\n"
                + "no se ven afectados). Se resetea al reiniciar el servidor (solo memoria).");

            // ── Patriarca: muerte ────────────────────────────────────────────
            cfg.setCategoryComment(CAT_PATRIARCH,
                "Muerte del Patriarca: al morir sigue siendo Patriarca pero queda SUSPENDIDO y tiene\n"
                + "un plazo para ser RENOMBRADO (/namekian setpatriarch). Si no lo renombran a tiempo,\n"
                + "pierde todas sus mejoras (Porunga + bendicion, reset a nivel 1). Mientras esta muerto,\n"
                + "solo puede bendecir a objetivos que esten en el mas alla (dimension otherWorld de DBC).");

            // Clamped to 0.1..720 hours, which is at most 30 real days.
            patriarchReviveHours = cfg.getFloat("patriarchReviveHours", CAT_PATRIARCH, 48.0f,
                0.1f, 720.0f,
                "Horas REALES que tiene el Patriarca muerto para ser renombrado antes de perder sus\n"
                + "mejoras. Persiste entre reinicios (se guarda la hora limite como epoca).");

            // ── Destitución del Kami ─────────────────────────────────────────
            cfg.setCategoryComment(CAT_CHALLENGE,
                "Destitucion del Kami (F8): /namekian challengekami. Si el Kami esta inactivo\n"
                + "demasiados dias -> destitucion directa; si no, votacion en vivo (vote yes/no):\n"
                + "se destituye con >60% de SI entre los jugadores conectados. La muerte del Kami en\n"
                + "PvP tambien libera el rango automaticamente.");

            kamiInactivityDays = cfg.getFloat("kamiInactivityDays", CAT_CHALLENGE, 7.0f, 0.1f, 365.0f,
                "Dias REALES sin conectarse tras los que el Kami puede ser destituido directamente.");

            // An int with a minimum of 1, so a vote always needs at least one connected player
            // when it closes.
            kamiVoteMinPlayers = cfg.getInt("kamiVoteMinPlayers", CAT_CHALLENGE, 3, 1, 100,
                "Minimo de jugadores CONECTADOS al cierre para que la votacion sea valida.");

            // Clamped to 0.5..60 minutes.
            kamiVoteDurationMinutes = cfg.getFloat("kamiVoteDurationMinutes", CAT_CHALLENGE, 5.0f,
                0.5f, 60.0f, "Duracion de la votacion en minutos.");

            // 0 is allowed and means no wait between challenges.
            kamiChallengeCooldownHours = cfg.getFloat("kamiChallengeCooldownHours", CAT_CHALLENGE,
                24.0f, 0.0f, 720.0f,
                "Horas entre desafios al Kami (en memoria: se resetea al reiniciar).");

            // Same 0.1..720 hour range as the Patriarch's term.
            kamiReviveHours = cfg.getFloat("kamiReviveHours", CAT_CHALLENGE, 48.0f, 0.1f, 720.0f,
                "Al morir, el Kami queda SUSPENDIDO conservando sus mejoras. Si RESUCITA recupera todo.\n"
                + "Si en estas horas no resucita ni se nombra un nuevo Kami, el rango queda VACIO (la\n"
                + "Tierra sin Guardian) y sus mejoras (Shenron + deteccion) se resetean. Persiste reinicios.");
        } finally {
            // This runs in finally, so whatever was read is written back even if a later getter
            // throws. On first start it writes the file with every default and comment; an
            // existing file is only rewritten when something was added or changed.
            if (cfg.hasChanged()) {
                cfg.save();
            }
        }
    }
}
